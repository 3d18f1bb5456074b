package unnamed;

import CSProtocol.CSProto$FamilyStruct;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class FamilyStructParser extends AbstractParser<CSProto$FamilyStruct> {
    @Override
    public CSProto$FamilyStruct parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new CSProto$FamilyStruct(input, extensionRegistry, null);
    }
}
