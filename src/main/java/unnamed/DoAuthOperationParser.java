package unnamed;

import CSProtocol.CSProto$DoAuthOperationSC;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public final class DoAuthOperationParser extends AbstractParser
{
	@Override
	public CSProto$DoAuthOperationSC parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionregistrylite)
	{
		return new CSProto$DoAuthOperationSC(input, extensionregistrylite, null);
	}
}
