package com.quatenia.studio

/**
 * The store of the scene's widget configs, bound in the app's container. Its one implementation,
 * WidgetConfigRepositoryImpl2, keeps them in the Room database and loads the account's dashboard
 * widgets from the backend; the editor reaches both through that class.
 */
interface WidgetConfigRepository
