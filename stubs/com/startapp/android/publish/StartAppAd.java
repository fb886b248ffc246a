// Stand-in for the StartApp ad SDK, which no registry here serves. The app only declares a field
// of this type.
package com.startapp.android.publish;

public class StartAppAd {
}
