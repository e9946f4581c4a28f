/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package talvarex.dogrepellent3dsound;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="talvarex.dogrepellent3dsound.permission.C2D_MESSAGE";
    }
}
