// Stand-in for the Adobe Creative SDK's client credentials interface.
package com.adobe.creativesdk.foundation.auth;

public interface IAdobeAuthClientCredentials {

    String getClientID();

    String getClientSecret();

    String[] getAdditionalScopesList();

    String getRedirectURI();
}
