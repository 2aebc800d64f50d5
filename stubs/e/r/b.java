package e.r;

import androidx.multidex.MultiDexApplication;

/** Stand-in for the shortened multidex application base: hands on to androidx.multidex. */
public class b extends MultiDexApplication {
}
