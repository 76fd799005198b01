// Stand-in for the Gensee SDK's live-room user entity: the app only receives it in callbacks, which the stand-in SDK never makes.
package com.gensee.routine;

public class UserInfo {
}
