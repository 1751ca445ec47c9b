// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();
}
