// Compile-time stand-in for the old support library, which Glide 3.7.0's overloads of Glide.with name.
package android.support.v4.app;

/**
 * Empty here, unlike the support library's Fragment.
 */
public class Fragment {
}
