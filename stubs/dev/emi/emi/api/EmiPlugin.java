// Stand-in for EMI's dev.emi.emi.api.EmiPlugin (stubs/).
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
