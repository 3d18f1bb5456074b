package unnamed;

import CSProtocol.CSProto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class FeedBackParser
        extends AbstractParser {
    public CSProto.FeedBackCS parseFeedBack(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return CSProto.FeedBackCS.PARSER.parsePartialFrom(input, extensionRegistry);
    }

    @Override
    public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFeedBack(input, extensionRegistry);
    }
}
