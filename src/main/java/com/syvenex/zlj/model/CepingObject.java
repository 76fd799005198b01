package com.syvenex.zlj.model;

/**
 * Whether the user has answered the risk questionnaire.
 */
public class CepingObject {
    public boolean has_riskrate;

    public boolean getHas_riskrate() {
        return has_riskrate;
    }
}
