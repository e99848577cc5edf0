/*
 * Declares one callback, onUpdate, that receives an InstanceProvider.
 */
package unnamed;

public interface Listener {
    void onUpdate(InstanceProvider update);
}
