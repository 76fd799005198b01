package com.syvenex.zlj.model;

/**
 * Whether the user has done the risk assessment ("测评").
 */
public class CepingObject {

    private boolean has_riskrate;

    public boolean getHas_riskrate() {
        return has_riskrate;
    }
}
