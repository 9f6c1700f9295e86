package com.drabera.sdk.core.rest;

/**
 * Result code of a server reply, read by Gson from its "code" field. A code that is not listed
 * here parses to null, which RestClient treats as a failure.
 */
public enum RestResultCode
{
    SUCCESS
}
