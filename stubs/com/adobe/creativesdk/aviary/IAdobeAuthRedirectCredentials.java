// Stand-in for the Adobe Creative SDK image editor's redirect credentials interface.
package com.adobe.creativesdk.aviary;

public interface IAdobeAuthRedirectCredentials {

    String getRedirectUri();
}
