// Stand-in for the Gensee SDK entity RewardResult: the app only passes it through callbacks, which the stand-in SDK never makes.
package com.gensee.entity;

public class RewardResult {
}
