/*
 * Parser for FamilyStruct messages that hands partial parsing to the CSProto.FamilyStruct.PARSER,
 * passing the input stream and extension registry through unchanged, so it returns exactly the
 * messages that parser produces.
 */
package unnamed;

import CSProtocol.CSProto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class FamilyStructParser extends AbstractParser<CSProto.FamilyStruct> {
    @Override
    public CSProto.FamilyStruct parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return CSProto.FamilyStruct.PARSER.parsePartialFrom(input, extensionRegistry);
    }
}
