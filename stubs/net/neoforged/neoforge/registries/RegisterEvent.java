// Stand-in for NeoForge 21.1's net.neoforged.neoforge.registries.RegisterEvent (stubs/): posted on the mod
// bus while the registries are filled.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
}
