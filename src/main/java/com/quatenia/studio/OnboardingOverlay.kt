package com.quatenia.studio

import androidx.constraintlayout.widget.ConstraintLayout

/** The first-run hint laid over the screen broadcast's overlay; its root is added and removed whole. */
class OnboardingOverlay(val root: ConstraintLayout)
