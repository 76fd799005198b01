// Stand-in for the Gensee SDK's service type (the app uses webcast only).
package com.gensee.common;

public enum ServiceType {
    WEBCAST
}
