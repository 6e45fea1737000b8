// Stand-in for NeoForge's IAttachmentHolder: only the members Updraft calls.
package net.neoforged.neoforge.attachment;

public interface IAttachmentHolder {
    boolean hasData(AttachmentType<?> type);

    <T> T getData(AttachmentType<T> type);

    <T> T setData(AttachmentType<T> type, T data);

    <T> T removeData(AttachmentType<T> type);

    default <T> java.util.Optional<T> getExistingData(AttachmentType<T> type) { return java.util.Optional.ofNullable(getExistingDataOrNull(type)); }

    default <T> T getExistingDataOrNull(AttachmentType<T> type) { return hasData(type) ? getData(type) : null; }
}
