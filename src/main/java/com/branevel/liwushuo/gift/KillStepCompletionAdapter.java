/*
 * Adds nothing to KillAdapter and shows steps the same way.
 */
package com.branevel.liwushuo.gift;

import java.util.List;

class KillStepCompletionAdapter extends KillAdapter {

    public KillStepCompletionAdapter(List<String> data) {
        super(data);
    }
}
