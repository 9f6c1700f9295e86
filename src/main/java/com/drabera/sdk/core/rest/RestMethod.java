package com.drabera.sdk.core.rest;

import android.content.Context;

/**
 * One HTTP method (GET or POST) that sends a RestRequest and returns the raw response.
 */
interface RestMethod
{
    RestMethodResponse execute(Context ctx, RestRequest restRequest);
}
