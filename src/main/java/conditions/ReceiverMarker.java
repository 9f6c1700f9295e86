package conditions;

import kotlin.Metadata;

import kotlin.SinceKotlin;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\bg\u0018\u00002\u00020\u0001\u00a8\u0006\u0002"}, d2 = {"Lu2/b;", "Lu2/e;", "kotlin-stdlib"}, k = 1, mv = {1, 5, 1})
@SinceKotlin(version = "1.3")
@MetadataAnnotation
@kotlin.internal.ContractsDsl
public interface ReceiverMarker extends BaseMarker {
}
