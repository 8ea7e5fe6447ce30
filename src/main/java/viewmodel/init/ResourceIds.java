/*
 * Exposes the navigation graph resource id as a constant.
 */
package viewmodel.init;

import net.brironor.eugine.flipflop.R;

public abstract class ResourceIds {
    public static final int resourceId = R.id.nav_graph;
}
