package com.renrimex.blockchain.model.bean.bbs;

/**
 * The actions for which the BBS server credits the user's points; a type is sent as its number.
 */
public enum PointType {
    /** A video watched in the list. */
    _8001;

    @Override
    public String toString() {
        return name().substring(1);
    }
}
