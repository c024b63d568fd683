// Stand-in for FML's net.neoforged.fml.loading.FMLEnvironment (stubs/): this process is a client with its
// integrated server.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
