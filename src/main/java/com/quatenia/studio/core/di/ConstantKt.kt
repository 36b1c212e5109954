package com.quatenia.studio.core.di

import org.kodein.di.Kodein
import org.kodein.di.erased.bind

val constantModule = Kodein.Module("constant") {
    bind<String>()
}
