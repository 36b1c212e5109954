package com.quatenia.studio

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's activities (the main, avatar, media projection and external activities).
 */
abstract class BaseActivity : AppCompatActivity()
