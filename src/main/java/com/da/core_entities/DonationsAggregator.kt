package com.da.core_entities

// One of the entities module's singles in DI.kt (DIDaEntitiesModule). Nothing in the sources
// uses it: no file asks the container for it and it has no members.
class DonationsAggregator
