/*
 * Adds nothing to KillAdapter and shows steps the same way.
 */
package com.branevel.liwushuo.gift;

import java.util.List;

class KillStepOtherAdapter extends KillAdapter {

    public KillStepOtherAdapter(List<String> data) {
        super(data);
    }
}
