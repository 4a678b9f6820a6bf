// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): only what the project calls.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
