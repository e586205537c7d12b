/*
 * Holds the package's custom C2D_MESSAGE permission name as a constant.
 */
package jp.co.ixrorio.sk10461;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.co.ixrorio.sk10461.permission.C2D_MESSAGE" ;
    }
}
