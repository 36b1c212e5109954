package com.quatenia.studio.core.di

import org.kodein.di.Kodein
import org.kodein.di.erased.bind
import org.kodein.di.erased.provider
import com.quatenia.studio.ApiHosts

val constantModule = Kodein.Module("constant") {
    // The user's donation page on the web site, "%s" the user's name (the start menu's
    // description, the profile's link); a provider, so a host set later is the one used.
    bind<String>(tag = "da_payment_page_url") with provider { "https://${ApiHosts.webHost}/%s" }
}
