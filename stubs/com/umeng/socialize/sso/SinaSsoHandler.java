// Stand-in for the Umeng share SDK, which no registry serves: a platform's sign-in, not rebuilt.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
