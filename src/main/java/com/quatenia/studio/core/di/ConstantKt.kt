package com.quatenia.studio.core.di

import com.quatenia.studio.ApiHosts
import org.kodein.di.Kodein
import org.kodein.di.erased.bind
import org.kodein.di.erased.provider

val constantModule = Kodein.Module("constant") {
    bind<String>()
    // The user's payment page on the web site (UserProfileDialog): the user's name fills in %s.
    bind<String>(tag = "da_payment_page_url") with provider { "https://${ApiHosts.webHost}/%s" }
}
