package com.syvenex.zlj.model;

/**
 * A chat emotion: name is the image's asset path, phrase the text put into the message.
 */
public class EmotionObject {

    public String name;
    public String phrase;
}
