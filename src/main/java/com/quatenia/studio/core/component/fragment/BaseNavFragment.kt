package com.quatenia.studio.core.component.fragment

/** The name the sign-in and onboarding screens use for BackPressedNavFragment. */
typealias BaseNavFragment<T> = BackPressedNavFragment<T>
