/*
 * Parses a DoAuthOperationSC message by handing the stream and extension registry straight to that
 * message type's generated parser, adding no checks of its own.
 */
package unnamed;

import CSProtocol.CSProto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public final class DoAuthOperationParser extends AbstractParser
{
	@Override
	public CSProto.DoAuthOperationSC parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionregistrylite) throws com.google.protobuf.InvalidProtocolBufferException
	{
		// A partial parse: required-field checks are left to AbstractParser's parseFrom methods,
		// which call this and then verify the message.
		return CSProto.DoAuthOperationSC.PARSER.parsePartialFrom(input, extensionregistrylite);
	}
}
