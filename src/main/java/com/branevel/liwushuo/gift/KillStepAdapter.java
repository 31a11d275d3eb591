/*
 * Adds nothing to KillAdapter and shows steps the same way.
 */
package com.branevel.liwushuo.gift;

import java.util.List;

class KillStepAdapter extends KillAdapter {

    public KillStepAdapter(List<String> data) {
        super(data);
    }
}
