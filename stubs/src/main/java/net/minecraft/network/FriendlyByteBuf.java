// Stand-in for Minecraft's FriendlyByteBuf: reads and writes real bytes on a netty ByteBuf (VarInts, UTF-8, UUIDs, NBT).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public ByteBuf unwrap() { return source; }

    public int readableBytes() { return source.readableBytes(); }
    public int readerIndex() { return source.readerIndex(); }
    public int writerIndex() { return source.writerIndex(); }
    public boolean isReadable() { return source.isReadable(); }

    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }
    public byte readByte() { return source.readByte(); }
    public FriendlyByteBuf writeShort(int v) { source.writeShort(v); return this; }
    public short readShort() { return source.readShort(); }
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeLong(long v) { source.writeLong(v); return this; }
    public long readLong() { return source.readLong(); }
    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeDouble(double v) { source.writeDouble(v); return this; }
    public double readDouble() { return source.readDouble(); }
    public FriendlyByteBuf writeBytes(byte[] v) { source.writeBytes(v); return this; }
    public byte[] readBytes(int n) { byte[] out = new byte[n]; source.readBytes(out); return out; }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) {
            source.writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        source.writeByte(v);
        return this;
    }

    public int readVarInt() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeVarLong(long v) {
        while ((v & ~0x7FL) != 0) {
            source.writeByte((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        source.writeByte((int) v);
        return this;
    }

    public long readVarLong() {
        long value = 0;
        int shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (long) (b & 0x7F) << shift;
            shift += 7;
            if (shift > 70) throw new RuntimeException("VarLong too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeUUID(UUID id) {
        source.writeLong(id.getMostSignificantBits());
        source.writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID readUUID() { return new UUID(source.readLong(), source.readLong()); }

    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }

    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        // This throws IllegalArgumentException and checks only the character count, where the game
        // throws an EncoderException and also checks the encoded byte length.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (" + s.length() + " > " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String readUtf() { return readUtf(32767); }

    public String readUtf(int maxLength) {
        // This decodes whatever byte length the VarInt gives before checking, then fails with
        // IllegalStateException; the game first rejects a byte length above what maxLength
        // characters allow, and throws DecoderException.
        String s = new String(readBytes(readVarInt()), StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("String too long (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }
    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }

    public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

    /** Type byte and payload; null writes the end tag. */
    public FriendlyByteBuf writeNbt(Tag tag) {
        try {
            if (tag == null) source.writeByte(Tag.TAG_END);
            else NbtIo.writeUnnamedTag(tag, new ByteBufOutputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public CompoundTag readNbt() {
        try {
            // This read has no byte budget, unlike the game, which limits how much NBT one network
            // read may take.
            Tag tag = NbtIo.readUnnamedTag(new ByteBufInputStream(source));
            if (tag.getId() == Tag.TAG_END) return null;
            if (tag instanceof CompoundTag c) return c;
            throw new IllegalStateException("Not a compound tag: " + tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
