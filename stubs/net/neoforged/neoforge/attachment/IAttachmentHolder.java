// Stand-in for NeoForge 21.1's net.neoforged.neoforge.attachment.IAttachmentHolder (stubs/).
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

public interface IAttachmentHolder {
    <T> T getData(Supplier<AttachmentType<T>> type);
}
