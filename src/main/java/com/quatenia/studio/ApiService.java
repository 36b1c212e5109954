/*
 * Declares two GET endpoints, alerts/donations and widgets, in suspend-call form: each takes the
 * Authorization header value plus a Continuation that receives the decoded DTO, and returns Object
 * for the suspended result.
 */
package com.quatenia.studio;

import com.da.core_data.services.model.DaBroadcastWidgetConfigsDto;
import com.da.core_data.services.model.DaUserDonatesDto;

public interface ApiService {

    @HttpGet("alerts/donations")
    Object fetchDonations(
            @HttpHeader("Authorization") String authorization,
            Continuation<? super DaUserDonatesDto> continuation
    );

    @HttpGet("widgets")
    Object fetchBroadcastWidgets(
            @HttpHeader("Authorization") String authorization,
            Continuation<? super DaBroadcastWidgetConfigsDto> continuation
    );

}
