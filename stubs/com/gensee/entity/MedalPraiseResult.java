// Stand-in for the Gensee SDK entity MedalPraiseResult: the app only passes it through callbacks, which the stand-in SDK never makes.
package com.gensee.entity;

public class MedalPraiseResult {
}
