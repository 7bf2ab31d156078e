package app.profiles2;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.u0_2;

/**
 * Holds one Boolean state; every caller of getState shares the same holder.
 */
public class BooleanStateViewModel extends u0_2 {
    private a0_2<Boolean> state = new a0_2<>();
    public a0_2<Boolean> getState() {
        return state;
    }
}
