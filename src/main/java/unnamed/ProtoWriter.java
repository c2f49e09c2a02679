package unnamed;

/** Gives ProtoErrors.ProtoWriteException the name ProtoWriter.ProtoWriteException that ProfileSamples, IndexedIds and NamedValue declare. */
public class ProtoWriter extends ProtoErrors {
}
