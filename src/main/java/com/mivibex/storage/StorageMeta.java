/*
 * Defines two Protocol Buffers lite messages: MetaInfo, a record of seventeen fields of which
 * fields 1 to 8 must be present, and MetaList, an ordered list of MetaInfo records. Each message
 * keeps its values in private fields and serializes them through writeTo, sized by a cached
 * getSerializedSize. Static parseFrom methods let the library feed input into the
 * MERGE_FROM_STREAM case of dynamicMethod. Outside parsing and merging, values change only through
 * each message's nested Builder, which calls copyOnWrite and then the message's private setters.
 * Each type shares one frozen DEFAULT_INSTANCE, where builders and parsing start, and a parser
 * created on first use.
 */
package com.mivibex.storage;

/**
 * Serves only as a container with no state of its own: it nests the two read interfaces and the
 * two message classes that callers work with.
 */
public final class StorageMeta {
  /**
   * Private so the outer class is never instantiated; everything useful is reached through its
   * nested static types.
   */
  private StorageMeta() {}
  /**
   * Has nothing to register, because neither message declares extensions; any registry passed in
   * is left exactly as it was.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view implemented by both MetaInfo and MetaInfo.Builder, so code that only reads
   * fields can take either. Every field has a presence test and a getter, and string fields also
   * have a ByteString getter. The getter of an unset field returns that field's starting value
   * rather than failing, so callers that care about absence must ask the has method first.
   */
  public interface MetaInfoOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>required string pid = 1;</code>
     */
    boolean hasPid();
    /**
     * <code>required string pid = 1;</code>
     */
    java.lang.String getPid();
    /**
     * <code>required string pid = 1;</code>
     */
    com.google.protobuf.ByteString
        getPidBytes();

    /**
     * <code>required int64 length = 2;</code>
     */
    boolean hasLength();
    /**
     * <code>required int64 length = 2;</code>
     */
    long getLength();

    /**
     * <code>required int64 date = 3;</code>
     */
    boolean hasDate();
    /**
     * <code>required int64 date = 3;</code>
     */
    long getDate();

    /**
     * <code>required double gx = 4;</code>
     */
    boolean hasGx();
    /**
     * <code>required double gx = 4;</code>
     */
    double getGx();

    /**
     * <code>required double gy = 5;</code>
     */
    boolean hasGy();
    /**
     * <code>required double gy = 5;</code>
     */
    double getGy();

    /**
     * <code>required string jno = 6;</code>
     */
    boolean hasJno();
    /**
     * <code>required string jno = 6;</code>
     */
    java.lang.String getJno();
    /**
     * <code>required string jno = 6;</code>
     */
    com.google.protobuf.ByteString
        getJnoBytes();

    /**
     * <code>required bool mark = 7;</code>
     */
    boolean hasMark();
    /**
     * <code>required bool mark = 7;</code>
     */
    boolean getMark();

    /**
     * <code>required string fn = 8;</code>
     */
    boolean hasFn();
    /**
     * <code>required string fn = 8;</code>
     */
    java.lang.String getFn();
    /**
     * <code>required string fn = 8;</code>
     */
    com.google.protobuf.ByteString
        getFnBytes();

    /**
     * <code>optional bool isvalid = 9;</code>
     */
    boolean hasIsvalid();
    /**
     * <code>optional bool isvalid = 9;</code>
     */
    boolean getIsvalid();

    /**
     * <code>optional bool encrypted = 10;</code>
     */
    boolean hasEncrypted();
    /**
     * <code>optional bool encrypted = 10;</code>
     */
    boolean getEncrypted();

    /**
     * <code>optional int32 sos = 11;</code>
     */
    boolean hasSos();
    /**
     * <code>optional int32 sos = 11;</code>
     */
    int getSos();

    /**
     * <code>optional string sn = 12;</code>
     */
    boolean hasSn();
    /**
     * <code>optional string sn = 12;</code>
     */
    java.lang.String getSn();
    /**
     * <code>optional string sn = 12;</code>
     */
    com.google.protobuf.ByteString
        getSnBytes();

    /**
     * <code>optional string modelname = 13;</code>
     */
    boolean hasModelname();
    /**
     * <code>optional string modelname = 13;</code>
     */
    java.lang.String getModelname();
    /**
     * <code>optional string modelname = 13;</code>
     */
    com.google.protobuf.ByteString
        getModelnameBytes();

    /**
     * <code>optional string modelnum = 14;</code>
     */
    boolean hasModelnum();
    /**
     * <code>optional string modelnum = 14;</code>
     */
    java.lang.String getModelnum();
    /**
     * <code>optional string modelnum = 14;</code>
     */
    com.google.protobuf.ByteString
        getModelnumBytes();

    /**
     * <code>optional string productcode = 15;</code>
     */
    boolean hasProductcode();
    /**
     * <code>optional string productcode = 15;</code>
     */
    java.lang.String getProductcode();
    /**
     * <code>optional string productcode = 15;</code>
     */
    com.google.protobuf.ByteString
        getProductcodeBytes();

    /**
     * <code>optional string rank = 16;</code>
     */
    boolean hasRank();
    /**
     * <code>optional string rank = 16;</code>
     */
    java.lang.String getRank();
    /**
     * <code>optional string rank = 16;</code>
     */
    com.google.protobuf.ByteString
        getRankBytes();

    /**
     * <code>optional string position = 17;</code>
     */
    boolean hasPosition();
    /**
     * <code>optional string position = 17;</code>
     */
    java.lang.String getPosition();
    /**
     * <code>optional string position = 17;</code>
     */
    com.google.protobuf.ByteString
        getPositionBytes();
  }
  /**
   * Message with seventeen fields: fields 1 to 8 are required and 9 to 17 optional. Each value
   * lives in its own private field, and bitField0_ records which ones have been assigned. The
   * public surface is read-only; the private setters and clears are reached only through Builder
   * and through the merge and parse paths in dynamicMethod.
   */
  public  static final class MetaInfo extends
      com.google.protobuf.GeneratedMessageLite<
          MetaInfo, MetaInfo.Builder> implements
      MetaInfoOrBuilder {
    /**
     * Gives every string field a non-null starting value, so string getters and their ByteString
     * counterparts work on a fresh instance whose presence mask is still zero. Primitive fields
     * keep Java's zero defaults: 0, 0.0 and false.
     */
    private MetaInfo() {
      pid_ = "";
      jno_ = "";
      fn_ = "";
      sn_ = "";
      modelname_ = "";
      modelnum_ = "";
      productcode_ = "";
      rank_ = "";
      position_ = "";
    }
    /**
     * Presence mask in which bit n-1 is set when field n has been assigned, e.g. pid (field 1)
     * uses 0x1 and position (field 17) uses 0x10000. writeTo, getSerializedSize, the has methods
     * and the required-field check all read it, so a value stored without its bit is never
     * serialized and never counts as present.
     */
    private int bitField0_;
    /**
     * writeTo and the parser use literal field numbers and tags, not these constants, so changing
     * a field number means editing the constant, the write and size calls, and the matching parse
     * tag together.
     */
    public static final int PID_FIELD_NUMBER = 1;
    private java.lang.String pid_;
    /**
     * <code>required string pid = 1;</code>
     */
    public boolean hasPid() {
      // Answers from the presence bit alone, never from the value: after setPid with any string,
      // even one equal to the starting value, this reports true until clearPid runs.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string pid = 1;</code>
     */
    public java.lang.String getPid() {
      return pid_;
    }
    /**
     * <code>required string pid = 1;</code>
     */
    public com.google.protobuf.ByteString
        getPidBytes() {
      // Encodes pid_ as UTF-8 on every call, building a new ByteString each time instead of
      // caching one, so repeated calls on a long string repeat the encoding work.
      return com.google.protobuf.ByteString.copyFromUtf8(pid_);
    }
    /**
     * <code>required string pid = 1;</code>
     */
    private void setPid(
        java.lang.String value) {
      // Rejects null before touching any state, so a failed call leaves both the presence bit and
      // pid_ as they were.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      pid_ = value;
    }
    /**
     * <code>required string pid = 1;</code>
     */
    private void clearPid() {
      // Drops the presence bit first, so the field stops being written and the required check
      // fails again, then restores the string that the default instance's constructor stored.
      bitField0_ = (bitField0_ & ~0x00000001);
      pid_ = getDefaultInstance().getPid();
    }
    /**
     * <code>required string pid = 1;</code>
     */
    private void setPidBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      // Decodes the bytes as UTF-8 and keeps only the resulting String; getPidBytes later
      // re-encodes that String rather than handing back these bytes.
      pid_ = value.toStringUtf8();
    }

    public static final int LENGTH_FIELD_NUMBER = 2;
    /**
     * Holds any long, negatives included; as an int64 on the wire, any negative value always takes
     * a ten-byte varint, while small positives take one or two bytes.
     */
    private long length_;
    /**
     * <code>required int64 length = 2;</code>
     */
    public boolean hasLength() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required int64 length = 2;</code>
     */
    public long getLength() {
      return length_;
    }
    /**
     * <code>required int64 length = 2;</code>
     */
    private void setLength(long value) {
      // No range check: the value is stored as given and its bit marks it present, even when the
      // value is 0, so setLength(0) satisfies the required check.
      bitField0_ |= 0x00000002;
      length_ = value;
    }
    /**
     * <code>required int64 length = 2;</code>
     */
    private void clearLength() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Resets to 0 so getLength on a cleared message reports the same value as on one that never
      // had the field.
      length_ = 0L;
    }

    public static final int DATE_FIELD_NUMBER = 3;
    private long date_;
    /**
     * <code>required int64 date = 3;</code>
     */
    public boolean hasDate() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required int64 date = 3;</code>
     */
    public long getDate() {
      return date_;
    }
    /**
     * <code>required int64 date = 3;</code>
     */
    private void setDate(long value) {
      bitField0_ |= 0x00000004;
      date_ = value;
    }
    /**
     * <code>required int64 date = 3;</code>
     */
    private void clearDate() {
      bitField0_ = (bitField0_ & ~0x00000004);
      date_ = 0L;
    }

    public static final int GX_FIELD_NUMBER = 4;
    /**
     * Doubles are written as fixed 8-byte values (wire type 1), so their encoded size never
     * depends on the value; NaN and infinities are stored and written exactly as given.
     */
    private double gx_;
    /**
     * <code>required double gx = 4;</code>
     */
    public boolean hasGx() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>required double gx = 4;</code>
     */
    public double getGx() {
      return gx_;
    }
    /**
     * <code>required double gx = 4;</code>
     */
    private void setGx(double value) {
      bitField0_ |= 0x00000008;
      gx_ = value;
    }
    /**
     * <code>required double gx = 4;</code>
     */
    private void clearGx() {
      bitField0_ = (bitField0_ & ~0x00000008);
      gx_ = 0D;
    }

    public static final int GY_FIELD_NUMBER = 5;
    private double gy_;
    /**
     * <code>required double gy = 5;</code>
     */
    public boolean hasGy() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>required double gy = 5;</code>
     */
    public double getGy() {
      return gy_;
    }
    /**
     * <code>required double gy = 5;</code>
     */
    private void setGy(double value) {
      bitField0_ |= 0x00000010;
      gy_ = value;
    }
    /**
     * <code>required double gy = 5;</code>
     */
    private void clearGy() {
      bitField0_ = (bitField0_ & ~0x00000010);
      gy_ = 0D;
    }

    public static final int JNO_FIELD_NUMBER = 6;
    private java.lang.String jno_;
    /**
     * <code>required string jno = 6;</code>
     */
    public boolean hasJno() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>required string jno = 6;</code>
     */
    public java.lang.String getJno() {
      return jno_;
    }
    /**
     * <code>required string jno = 6;</code>
     */
    public com.google.protobuf.ByteString
        getJnoBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(jno_);
    }
    /**
     * <code>required string jno = 6;</code>
     */
    private void setJno(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
      jno_ = value;
    }
    /**
     * <code>required string jno = 6;</code>
     */
    private void clearJno() {
      bitField0_ = (bitField0_ & ~0x00000020);
      jno_ = getDefaultInstance().getJno();
    }
    /**
     * <code>required string jno = 6;</code>
     */
    private void setJnoBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
      jno_ = value.toStringUtf8();
    }

    public static final int MARK_FIELD_NUMBER = 7;
    /**
     * Booleans travel as a one-byte varint, 1 for true and 0 for false, and false still counts as
     * present once set.
     */
    private boolean mark_;
    /**
     * <code>required bool mark = 7;</code>
     */
    public boolean hasMark() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>required bool mark = 7;</code>
     */
    public boolean getMark() {
      return mark_;
    }
    /**
     * <code>required bool mark = 7;</code>
     */
    private void setMark(boolean value) {
      bitField0_ |= 0x00000040;
      mark_ = value;
    }
    /**
     * <code>required bool mark = 7;</code>
     */
    private void clearMark() {
      bitField0_ = (bitField0_ & ~0x00000040);
      mark_ = false;
    }

    public static final int FN_FIELD_NUMBER = 8;
    private java.lang.String fn_;
    /**
     * <code>required string fn = 8;</code>
     */
    public boolean hasFn() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>required string fn = 8;</code>
     */
    public java.lang.String getFn() {
      return fn_;
    }
    /**
     * <code>required string fn = 8;</code>
     */
    public com.google.protobuf.ByteString
        getFnBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(fn_);
    }
    /**
     * <code>required string fn = 8;</code>
     */
    private void setFn(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
      fn_ = value;
    }
    /**
     * <code>required string fn = 8;</code>
     */
    private void clearFn() {
      bitField0_ = (bitField0_ & ~0x00000080);
      fn_ = getDefaultInstance().getFn();
    }
    /**
     * <code>required string fn = 8;</code>
     */
    private void setFnBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
      fn_ = value.toStringUtf8();
    }

    public static final int ISVALID_FIELD_NUMBER = 9;
    /**
     * First optional field: IS_INITIALIZED does not test fields 9 to 17, so a message that omits
     * all of them still counts as complete.
     */
    private boolean isvalid_;
    /**
     * <code>optional bool isvalid = 9;</code>
     */
    public boolean hasIsvalid() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional bool isvalid = 9;</code>
     */
    public boolean getIsvalid() {
      return isvalid_;
    }
    /**
     * <code>optional bool isvalid = 9;</code>
     */
    private void setIsvalid(boolean value) {
      bitField0_ |= 0x00000100;
      isvalid_ = value;
    }
    /**
     * <code>optional bool isvalid = 9;</code>
     */
    private void clearIsvalid() {
      bitField0_ = (bitField0_ & ~0x00000100);
      // Optional booleans clear back to false, the same value the getter reports when the field
      // was never set.
      isvalid_ = false;
    }

    public static final int ENCRYPTED_FIELD_NUMBER = 10;
    private boolean encrypted_;
    /**
     * <code>optional bool encrypted = 10;</code>
     */
    public boolean hasEncrypted() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional bool encrypted = 10;</code>
     */
    public boolean getEncrypted() {
      return encrypted_;
    }
    /**
     * <code>optional bool encrypted = 10;</code>
     */
    private void setEncrypted(boolean value) {
      bitField0_ |= 0x00000200;
      encrypted_ = value;
    }
    /**
     * <code>optional bool encrypted = 10;</code>
     */
    private void clearEncrypted() {
      bitField0_ = (bitField0_ & ~0x00000200);
      encrypted_ = false;
    }

    public static final int SOS_FIELD_NUMBER = 11;
    /**
     * Plain int32: a negative value is sign-extended to 64 bits on the wire, so sos = -1 costs 10
     * value bytes while sos = 5 costs only 1.
     */
    private int sos_;
    /**
     * <code>optional int32 sos = 11;</code>
     */
    public boolean hasSos() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>optional int32 sos = 11;</code>
     */
    public int getSos() {
      return sos_;
    }
    /**
     * <code>optional int32 sos = 11;</code>
     */
    private void setSos(int value) {
      bitField0_ |= 0x00000400;
      sos_ = value;
    }
    /**
     * <code>optional int32 sos = 11;</code>
     */
    private void clearSos() {
      bitField0_ = (bitField0_ & ~0x00000400);
      sos_ = 0;
    }

    public static final int SN_FIELD_NUMBER = 12;
    /**
     * Optional string fields 12 to 17 repeat the pid pattern: a null-checked String setter, a
     * UTF-8 ByteString setter, and a clear that restores the default instance's value.
     */
    private java.lang.String sn_;
    /**
     * <code>optional string sn = 12;</code>
     */
    public boolean hasSn() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>optional string sn = 12;</code>
     */
    public java.lang.String getSn() {
      return sn_;
    }
    /**
     * <code>optional string sn = 12;</code>
     */
    public com.google.protobuf.ByteString
        getSnBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(sn_);
    }
    /**
     * <code>optional string sn = 12;</code>
     */
    private void setSn(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
      sn_ = value;
    }
    /**
     * <code>optional string sn = 12;</code>
     */
    private void clearSn() {
      bitField0_ = (bitField0_ & ~0x00000800);
      sn_ = getDefaultInstance().getSn();
    }
    /**
     * <code>optional string sn = 12;</code>
     */
    private void setSnBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
      sn_ = value.toStringUtf8();
    }

    public static final int MODELNAME_FIELD_NUMBER = 13;
    private java.lang.String modelname_;
    /**
     * <code>optional string modelname = 13;</code>
     */
    public boolean hasModelname() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>optional string modelname = 13;</code>
     */
    public java.lang.String getModelname() {
      return modelname_;
    }
    /**
     * <code>optional string modelname = 13;</code>
     */
    public com.google.protobuf.ByteString
        getModelnameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(modelname_);
    }
    /**
     * <code>optional string modelname = 13;</code>
     */
    private void setModelname(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
      modelname_ = value;
    }
    /**
     * <code>optional string modelname = 13;</code>
     */
    private void clearModelname() {
      bitField0_ = (bitField0_ & ~0x00001000);
      modelname_ = getDefaultInstance().getModelname();
    }
    /**
     * <code>optional string modelname = 13;</code>
     */
    private void setModelnameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
      modelname_ = value.toStringUtf8();
    }

    public static final int MODELNUM_FIELD_NUMBER = 14;
    private java.lang.String modelnum_;
    /**
     * <code>optional string modelnum = 14;</code>
     */
    public boolean hasModelnum() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    /**
     * <code>optional string modelnum = 14;</code>
     */
    public java.lang.String getModelnum() {
      return modelnum_;
    }
    /**
     * <code>optional string modelnum = 14;</code>
     */
    public com.google.protobuf.ByteString
        getModelnumBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(modelnum_);
    }
    /**
     * <code>optional string modelnum = 14;</code>
     */
    private void setModelnum(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
      modelnum_ = value;
    }
    /**
     * <code>optional string modelnum = 14;</code>
     */
    private void clearModelnum() {
      bitField0_ = (bitField0_ & ~0x00002000);
      modelnum_ = getDefaultInstance().getModelnum();
    }
    /**
     * <code>optional string modelnum = 14;</code>
     */
    private void setModelnumBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
      modelnum_ = value.toStringUtf8();
    }

    public static final int PRODUCTCODE_FIELD_NUMBER = 15;
    private java.lang.String productcode_;
    /**
     * <code>optional string productcode = 15;</code>
     */
    public boolean hasProductcode() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    /**
     * <code>optional string productcode = 15;</code>
     */
    public java.lang.String getProductcode() {
      return productcode_;
    }
    /**
     * <code>optional string productcode = 15;</code>
     */
    public com.google.protobuf.ByteString
        getProductcodeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(productcode_);
    }
    /**
     * <code>optional string productcode = 15;</code>
     */
    private void setProductcode(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00004000;
      productcode_ = value;
    }
    /**
     * <code>optional string productcode = 15;</code>
     */
    private void clearProductcode() {
      bitField0_ = (bitField0_ & ~0x00004000);
      productcode_ = getDefaultInstance().getProductcode();
    }
    /**
     * <code>optional string productcode = 15;</code>
     */
    private void setProductcodeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00004000;
      productcode_ = value.toStringUtf8();
    }

    public static final int RANK_FIELD_NUMBER = 16;
    private java.lang.String rank_;
    /**
     * <code>optional string rank = 16;</code>
     */
    public boolean hasRank() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    /**
     * <code>optional string rank = 16;</code>
     */
    public java.lang.String getRank() {
      return rank_;
    }
    /**
     * <code>optional string rank = 16;</code>
     */
    public com.google.protobuf.ByteString
        getRankBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(rank_);
    }
    /**
     * <code>optional string rank = 16;</code>
     */
    private void setRank(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
      rank_ = value;
    }
    /**
     * <code>optional string rank = 16;</code>
     */
    private void clearRank() {
      bitField0_ = (bitField0_ & ~0x00008000);
      rank_ = getDefaultInstance().getRank();
    }
    /**
     * <code>optional string rank = 16;</code>
     */
    private void setRankBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
      rank_ = value.toStringUtf8();
    }

    public static final int POSITION_FIELD_NUMBER = 17;
    private java.lang.String position_;
    /**
     * <code>optional string position = 17;</code>
     */
    public boolean hasPosition() {
      // Field 17 maps to bit 16, mask 0x00010000 = 65536, the highest bit this message uses; the
      // upper 15 bits of bitField0_ are never set.
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    /**
     * <code>optional string position = 17;</code>
     */
    public java.lang.String getPosition() {
      return position_;
    }
    /**
     * <code>optional string position = 17;</code>
     */
    public com.google.protobuf.ByteString
        getPositionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(position_);
    }
    /**
     * <code>optional string position = 17;</code>
     */
    private void setPosition(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00010000;
      position_ = value;
    }
    /**
     * <code>optional string position = 17;</code>
     */
    private void clearPosition() {
      bitField0_ = (bitField0_ & ~0x00010000);
      position_ = getDefaultInstance().getPosition();
    }
    /**
     * <code>optional string position = 17;</code>
     */
    private void setPositionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00010000;
      position_ = value.toStringUtf8();
    }

    /**
     * Serializes each field whose presence bit is set, in ascending field-number order, then
     * appends any unknown fields kept from parsing. Required fields are not checked here, so a
     * message missing pid still writes whatever else it holds.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Each string goes out as tag, varint byte length and UTF-8 bytes; for example pid "ab"
      // writes tag byte 10, length byte 2 and the two characters.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getPid());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, length_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt64(3, date_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeDouble(4, gx_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeDouble(5, gy_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeString(6, getJno());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBool(7, mark_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeString(8, getFn());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBool(9, isvalid_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBool(10, encrypted_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeInt32(11, sos_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeString(12, getSn());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeString(13, getModelname());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeString(14, getModelnum());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeString(15, getProductcode());
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        output.writeString(16, getRank());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.writeString(17, getPosition());
      }
      // Unknown fields captured by parseUnknownField are written back unchanged after the known
      // ones, so a parse-then-write round trip keeps data for field numbers this class does not
      // declare.
      unknownFields.writeTo(output);
    }

    /**
     * Returns the exact byte count writeTo will produce, using the same presence tests and field
     * numbers, and caches it in memoizedSerializedSize. Serializers size their buffers from this
     * value, so any change to the fields in writeTo must be mirrored here.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // -1 means the size has not been computed; once stored, later calls return the cached sum
      // without reading any field again.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // String size is one tag byte plus a varint length plus the UTF-8 byte count: pid "abc"
        // counts 1 + 1 + 3 = 5 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getPid());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Varint size grows with magnitude: length_ = 300 needs 2 value bytes plus the 1-byte tag,
        // 3 in total, while length_ = 5 needs 2.
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(2, length_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(3, date_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Always 1 tag byte plus 8 value bytes, 9 in total, for each present double whatever its
        // value.
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(4, gx_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(5, gy_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, getJno());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // A present bool always costs 2 bytes: one tag byte and one value byte.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(7, mark_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, getFn());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(9, isvalid_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(10, encrypted_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        // computeInt32Size widens negatives the same way writeInt32 does, so sos_ = -1 counts 1 +
        // 10 = 11 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(11, sos_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(12, getSn());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(13, getModelname());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(14, getModelnum());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(15, getProductcode());
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        // Field numbers 16 and above need a two-byte tag, so rank "x" counts 2 + 1 + 1 = 4 bytes,
        // one more than the same value in field 15.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(16, getRank());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(17, getPosition());
      }
      // Adds the bytes of stored unknown fields so the total matches what writeTo appends after
      // the known fields.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload gives DEFAULT_INSTANCE to the library, which creates a fresh
     * instance, fills it through MERGE_FROM_STREAM and then checks IS_INITIALIZED; input lacking
     * any of fields 1 to 8 raises InvalidProtocolBufferException instead of returning a partial
     * message.
     */
    public static com.mivibex.storage.StorageMeta.MetaInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.mivibex.storage.StorageMeta.MetaInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Expects the array to hold exactly one MetaInfo with no length prefix in front of it.
     */
    public static com.mivibex.storage.StorageMeta.MetaInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.mivibex.storage.StorageMeta.MetaInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads to the end of the stream, so the stream must hold this one message and nothing after
     * it; several messages in one stream need parseDelimitedFrom instead.
     */
    public static com.mivibex.storage.StorageMeta.MetaInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.mivibex.storage.StorageMeta.MetaInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint byte-length prefix, then exactly that many bytes as one MetaInfo, which lets
     * several length-prefixed messages follow each other in a single stream.
     */
    public static com.mivibex.storage.StorageMeta.MetaInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.mivibex.storage.StorageMeta.MetaInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a CodedInputStream the caller has already positioned; parsing stops at a zero
     * tag, an end-group tag or the end of the input.
     */
    public static com.mivibex.storage.StorageMeta.MetaInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.mivibex.storage.StorageMeta.MetaInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts a builder from the default instance, so every field begins unset and build() refuses
     * to finish until fields 1 to 8 have all been set.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype through mergeFrom: every field set in the prototype becomes set in the
     * builder with the same value, and fields unset there stay unset here.
     */
    public static Builder newBuilder(com.mivibex.storage.StorageMeta.MetaInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for MetaInfo: has and get methods read through to the wrapped instance, while
     * each setter and clear first calls copyOnWrite, then the message's private method of the same
     * name, and returns this for chaining.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.mivibex.storage.StorageMeta.MetaInfo, Builder> implements
        com.mivibex.storage.StorageMeta.MetaInfoOrBuilder {
      // Construct using com.mivibex.storage.StorageMeta.MetaInfo.newBuilder()
      private Builder() {
        // Hands the default instance to the library base class, which gives the builder its own
        // working instance with every field unset.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required string pid = 1;</code>
       */
      public boolean hasPid() {
        // Reads reflect every setter called so far on this builder, because they go straight to
        // the current working instance.
        return instance.hasPid();
      }
      /**
       * <code>required string pid = 1;</code>
       */
      public java.lang.String getPid() {
        return instance.getPid();
      }
      /**
       * <code>required string pid = 1;</code>
       */
      public com.google.protobuf.ByteString
          getPidBytes() {
        return instance.getPidBytes();
      }
      /**
       * <code>required string pid = 1;</code>
       */
      public Builder setPid(
          java.lang.String value) {
        // copyOnWrite runs before each change, so a MetaInfo already returned by build() keeps its
        // values when this builder is reused afterwards.
        copyOnWrite();
        // A null value throws NullPointerException inside the message setter, after copyOnWrite
        // but before any field or bit changes.
        instance.setPid(value);
        return this;
      }
      /**
       * <code>required string pid = 1;</code>
       */
      public Builder clearPid() {
        copyOnWrite();
        instance.clearPid();
        return this;
      }
      /**
       * <code>required string pid = 1;</code>
       */
      public Builder setPidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Stores the UTF-8 decoding of the bytes; a later getPidBytes returns a fresh encoding of
        // that String rather than the ByteString passed here.
        instance.setPidBytes(value);
        return this;
      }

      /**
       * <code>required int64 length = 2;</code>
       */
      public boolean hasLength() {
        return instance.hasLength();
      }
      /**
       * <code>required int64 length = 2;</code>
       */
      public long getLength() {
        return instance.getLength();
      }
      /**
       * <code>required int64 length = 2;</code>
       */
      public Builder setLength(long value) {
        copyOnWrite();
        // Numeric setters accept every value of their type; neither the builder nor the message
        // validates the range.
        instance.setLength(value);
        return this;
      }
      /**
       * <code>required int64 length = 2;</code>
       */
      public Builder clearLength() {
        // Clear methods also remove presence, so after clearLength the required-field check fails
        // again until setLength is called.
        copyOnWrite();
        instance.clearLength();
        return this;
      }

      /**
       * <code>required int64 date = 3;</code>
       */
      public boolean hasDate() {
        return instance.hasDate();
      }
      /**
       * <code>required int64 date = 3;</code>
       */
      public long getDate() {
        return instance.getDate();
      }
      /**
       * <code>required int64 date = 3;</code>
       */
      public Builder setDate(long value) {
        copyOnWrite();
        instance.setDate(value);
        return this;
      }
      /**
       * <code>required int64 date = 3;</code>
       */
      public Builder clearDate() {
        copyOnWrite();
        instance.clearDate();
        return this;
      }

      /**
       * <code>required double gx = 4;</code>
       */
      public boolean hasGx() {
        return instance.hasGx();
      }
      /**
       * <code>required double gx = 4;</code>
       */
      public double getGx() {
        return instance.getGx();
      }
      /**
       * <code>required double gx = 4;</code>
       */
      public Builder setGx(double value) {
        copyOnWrite();
        instance.setGx(value);
        return this;
      }
      /**
       * <code>required double gx = 4;</code>
       */
      public Builder clearGx() {
        copyOnWrite();
        instance.clearGx();
        return this;
      }

      /**
       * <code>required double gy = 5;</code>
       */
      public boolean hasGy() {
        return instance.hasGy();
      }
      /**
       * <code>required double gy = 5;</code>
       */
      public double getGy() {
        return instance.getGy();
      }
      /**
       * <code>required double gy = 5;</code>
       */
      public Builder setGy(double value) {
        copyOnWrite();
        instance.setGy(value);
        return this;
      }
      /**
       * <code>required double gy = 5;</code>
       */
      public Builder clearGy() {
        copyOnWrite();
        instance.clearGy();
        return this;
      }

      /**
       * <code>required string jno = 6;</code>
       */
      public boolean hasJno() {
        return instance.hasJno();
      }
      /**
       * <code>required string jno = 6;</code>
       */
      public java.lang.String getJno() {
        return instance.getJno();
      }
      /**
       * <code>required string jno = 6;</code>
       */
      public com.google.protobuf.ByteString
          getJnoBytes() {
        return instance.getJnoBytes();
      }
      /**
       * <code>required string jno = 6;</code>
       */
      public Builder setJno(
          java.lang.String value) {
        copyOnWrite();
        instance.setJno(value);
        return this;
      }
      /**
       * <code>required string jno = 6;</code>
       */
      public Builder clearJno() {
        copyOnWrite();
        instance.clearJno();
        return this;
      }
      /**
       * <code>required string jno = 6;</code>
       */
      public Builder setJnoBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setJnoBytes(value);
        return this;
      }

      /**
       * <code>required bool mark = 7;</code>
       */
      public boolean hasMark() {
        return instance.hasMark();
      }
      /**
       * <code>required bool mark = 7;</code>
       */
      public boolean getMark() {
        return instance.getMark();
      }
      /**
       * <code>required bool mark = 7;</code>
       */
      public Builder setMark(boolean value) {
        // Setting mark to false still marks it present and satisfies the required check; only
        // clearMark makes it absent again.
        copyOnWrite();
        instance.setMark(value);
        return this;
      }
      /**
       * <code>required bool mark = 7;</code>
       */
      public Builder clearMark() {
        copyOnWrite();
        instance.clearMark();
        return this;
      }

      /**
       * <code>required string fn = 8;</code>
       */
      public boolean hasFn() {
        return instance.hasFn();
      }
      /**
       * <code>required string fn = 8;</code>
       */
      public java.lang.String getFn() {
        return instance.getFn();
      }
      /**
       * <code>required string fn = 8;</code>
       */
      public com.google.protobuf.ByteString
          getFnBytes() {
        return instance.getFnBytes();
      }
      /**
       * <code>required string fn = 8;</code>
       */
      public Builder setFn(
          java.lang.String value) {
        copyOnWrite();
        instance.setFn(value);
        return this;
      }
      /**
       * <code>required string fn = 8;</code>
       */
      public Builder clearFn() {
        copyOnWrite();
        instance.clearFn();
        return this;
      }
      /**
       * <code>required string fn = 8;</code>
       */
      public Builder setFnBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setFnBytes(value);
        return this;
      }

      /**
       * <code>optional bool isvalid = 9;</code>
       */
      public boolean hasIsvalid() {
        return instance.hasIsvalid();
      }
      /**
       * <code>optional bool isvalid = 9;</code>
       */
      public boolean getIsvalid() {
        return instance.getIsvalid();
      }
      /**
       * <code>optional bool isvalid = 9;</code>
       */
      public Builder setIsvalid(boolean value) {
        copyOnWrite();
        instance.setIsvalid(value);
        return this;
      }
      /**
       * <code>optional bool isvalid = 9;</code>
       */
      public Builder clearIsvalid() {
        copyOnWrite();
        instance.clearIsvalid();
        return this;
      }

      /**
       * <code>optional bool encrypted = 10;</code>
       */
      public boolean hasEncrypted() {
        return instance.hasEncrypted();
      }
      /**
       * <code>optional bool encrypted = 10;</code>
       */
      public boolean getEncrypted() {
        return instance.getEncrypted();
      }
      /**
       * <code>optional bool encrypted = 10;</code>
       */
      public Builder setEncrypted(boolean value) {
        copyOnWrite();
        instance.setEncrypted(value);
        return this;
      }
      /**
       * <code>optional bool encrypted = 10;</code>
       */
      public Builder clearEncrypted() {
        copyOnWrite();
        instance.clearEncrypted();
        return this;
      }

      /**
       * <code>optional int32 sos = 11;</code>
       */
      public boolean hasSos() {
        return instance.hasSos();
      }
      /**
       * <code>optional int32 sos = 11;</code>
       */
      public int getSos() {
        return instance.getSos();
      }
      /**
       * <code>optional int32 sos = 11;</code>
       */
      public Builder setSos(int value) {
        copyOnWrite();
        instance.setSos(value);
        return this;
      }
      /**
       * <code>optional int32 sos = 11;</code>
       */
      public Builder clearSos() {
        copyOnWrite();
        instance.clearSos();
        return this;
      }

      /**
       * <code>optional string sn = 12;</code>
       */
      public boolean hasSn() {
        return instance.hasSn();
      }
      /**
       * <code>optional string sn = 12;</code>
       */
      public java.lang.String getSn() {
        return instance.getSn();
      }
      /**
       * <code>optional string sn = 12;</code>
       */
      public com.google.protobuf.ByteString
          getSnBytes() {
        return instance.getSnBytes();
      }
      /**
       * <code>optional string sn = 12;</code>
       */
      public Builder setSn(
          java.lang.String value) {
        copyOnWrite();
        instance.setSn(value);
        return this;
      }
      /**
       * <code>optional string sn = 12;</code>
       */
      public Builder clearSn() {
        copyOnWrite();
        instance.clearSn();
        return this;
      }
      /**
       * <code>optional string sn = 12;</code>
       */
      public Builder setSnBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSnBytes(value);
        return this;
      }

      /**
       * <code>optional string modelname = 13;</code>
       */
      public boolean hasModelname() {
        return instance.hasModelname();
      }
      /**
       * <code>optional string modelname = 13;</code>
       */
      public java.lang.String getModelname() {
        return instance.getModelname();
      }
      /**
       * <code>optional string modelname = 13;</code>
       */
      public com.google.protobuf.ByteString
          getModelnameBytes() {
        return instance.getModelnameBytes();
      }
      /**
       * <code>optional string modelname = 13;</code>
       */
      public Builder setModelname(
          java.lang.String value) {
        copyOnWrite();
        instance.setModelname(value);
        return this;
      }
      /**
       * <code>optional string modelname = 13;</code>
       */
      public Builder clearModelname() {
        copyOnWrite();
        instance.clearModelname();
        return this;
      }
      /**
       * <code>optional string modelname = 13;</code>
       */
      public Builder setModelnameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setModelnameBytes(value);
        return this;
      }

      /**
       * <code>optional string modelnum = 14;</code>
       */
      public boolean hasModelnum() {
        return instance.hasModelnum();
      }
      /**
       * <code>optional string modelnum = 14;</code>
       */
      public java.lang.String getModelnum() {
        return instance.getModelnum();
      }
      /**
       * <code>optional string modelnum = 14;</code>
       */
      public com.google.protobuf.ByteString
          getModelnumBytes() {
        return instance.getModelnumBytes();
      }
      /**
       * <code>optional string modelnum = 14;</code>
       */
      public Builder setModelnum(
          java.lang.String value) {
        copyOnWrite();
        instance.setModelnum(value);
        return this;
      }
      /**
       * <code>optional string modelnum = 14;</code>
       */
      public Builder clearModelnum() {
        copyOnWrite();
        instance.clearModelnum();
        return this;
      }
      /**
       * <code>optional string modelnum = 14;</code>
       */
      public Builder setModelnumBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setModelnumBytes(value);
        return this;
      }

      /**
       * <code>optional string productcode = 15;</code>
       */
      public boolean hasProductcode() {
        return instance.hasProductcode();
      }
      /**
       * <code>optional string productcode = 15;</code>
       */
      public java.lang.String getProductcode() {
        return instance.getProductcode();
      }
      /**
       * <code>optional string productcode = 15;</code>
       */
      public com.google.protobuf.ByteString
          getProductcodeBytes() {
        return instance.getProductcodeBytes();
      }
      /**
       * <code>optional string productcode = 15;</code>
       */
      public Builder setProductcode(
          java.lang.String value) {
        copyOnWrite();
        instance.setProductcode(value);
        return this;
      }
      /**
       * <code>optional string productcode = 15;</code>
       */
      public Builder clearProductcode() {
        copyOnWrite();
        instance.clearProductcode();
        return this;
      }
      /**
       * <code>optional string productcode = 15;</code>
       */
      public Builder setProductcodeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setProductcodeBytes(value);
        return this;
      }

      /**
       * <code>optional string rank = 16;</code>
       */
      public boolean hasRank() {
        return instance.hasRank();
      }
      /**
       * <code>optional string rank = 16;</code>
       */
      public java.lang.String getRank() {
        return instance.getRank();
      }
      /**
       * <code>optional string rank = 16;</code>
       */
      public com.google.protobuf.ByteString
          getRankBytes() {
        return instance.getRankBytes();
      }
      /**
       * <code>optional string rank = 16;</code>
       */
      public Builder setRank(
          java.lang.String value) {
        copyOnWrite();
        instance.setRank(value);
        return this;
      }
      /**
       * <code>optional string rank = 16;</code>
       */
      public Builder clearRank() {
        copyOnWrite();
        instance.clearRank();
        return this;
      }
      /**
       * <code>optional string rank = 16;</code>
       */
      public Builder setRankBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setRankBytes(value);
        return this;
      }

      /**
       * <code>optional string position = 17;</code>
       */
      public boolean hasPosition() {
        return instance.hasPosition();
      }
      /**
       * <code>optional string position = 17;</code>
       */
      public java.lang.String getPosition() {
        return instance.getPosition();
      }
      /**
       * <code>optional string position = 17;</code>
       */
      public com.google.protobuf.ByteString
          getPositionBytes() {
        return instance.getPositionBytes();
      }
      /**
       * <code>optional string position = 17;</code>
       */
      public Builder setPosition(
          java.lang.String value) {
        copyOnWrite();
        instance.setPosition(value);
        return this;
      }
      /**
       * <code>optional string position = 17;</code>
       */
      public Builder clearPosition() {
        copyOnWrite();
        instance.clearPosition();
        return this;
      }
      /**
       * <code>optional string position = 17;</code>
       */
      public Builder setPositionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setPositionBytes(value);
        return this;
      }
    }
    /**
     * Cache for IS_INITIALIZED: -1 not yet known, 0 known to lack a required field, 1 known
     * complete. It is written only when the caller asks for memoization.
     */
    private byte memoizedIsInitialized = -1;
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      // Single entry point the library calls for creating instances, checking required fields,
      // freezing, creating builders, merging, parsing and parser lookup; each case casts arg0 and
      // arg1 to what that operation passes. Operations with no case here end in
      // UnsupportedOperationException.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Returns a fresh instance whose fields hold their starting values and whose presence
          // mask is zero.
          return new com.mivibex.storage.StorageMeta.MetaInfo();
        }
        case IS_INITIALIZED: {
          // Returns DEFAULT_INSTANCE for complete and null for incomplete, a non-null result
          // meaning true to the caller. A cached 1 or 0 answers at once without looking at the
          // fields again.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 carries the memoize flag as a Boolean; when it is false the check still runs but
          // its answer is not cached.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Only fields 1 to 8 are tested, in field order, and the first missing one ends the
          // check; for example, a message with everything but jno set returns null at the jno test
          // without looking at mark or fn.
          if (!hasPid()) {
            if (shouldMemoize) memoizedIsInitialized = 0;
            return null;
          }
          if (!hasLength()) {
            if (shouldMemoize) memoizedIsInitialized = 0;
            return null;
          }
          if (!hasDate()) {
            if (shouldMemoize) memoizedIsInitialized = 0;
            return null;
          }
          if (!hasGx()) {
            if (shouldMemoize) memoizedIsInitialized = 0;
            return null;
          }
          if (!hasGy()) {
            if (shouldMemoize) memoizedIsInitialized = 0;
            return null;
          }
          if (!hasJno()) {
            if (shouldMemoize) memoizedIsInitialized = 0;
            return null;
          }
          if (!hasMark()) {
            if (shouldMemoize) memoizedIsInitialized = 0;
            return null;
          }
          if (!hasFn()) {
            if (shouldMemoize) memoizedIsInitialized = 0;
            return null;
          }
          // Reaching here means all eight required bits are set; the positive answer is cached
          // only when the caller asked for it.
          if (shouldMemoize) memoizedIsInitialized = 1;
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze, because MetaInfo has no list fields; MetaList's version of this
          // case does freeze its list.
          return null;
        }
        case NEW_BUILDER: {
          // Creates the Builder that toBuilder hands out, which is how both newBuilder overloads
          // obtain theirs.
          return new Builder();
        }
        case VISIT: {
          // Pairs each field's value and presence in this instance with those in other and lets
          // the visitor choose the result. Under MergeFromVisitor, a field set in other replaces
          // this instance's value, and a field unset in other leaves this one's value alone.
          Visitor visitor = (Visitor) arg0;
          com.mivibex.storage.StorageMeta.MetaInfo other = (com.mivibex.storage.StorageMeta.MetaInfo) arg1;
          pid_ = visitor.visitString(hasPid(), pid_,
              other.hasPid(), other.pid_);
          length_ = visitor.visitLong(hasLength(), length_,
              other.hasLength(), other.length_);
          date_ = visitor.visitLong(hasDate(), date_,
              other.hasDate(), other.date_);
          gx_ = visitor.visitDouble(hasGx(), gx_,
              other.hasGx(), other.gx_);
          gy_ = visitor.visitDouble(hasGy(), gy_,
              other.hasGy(), other.gy_);
          jno_ = visitor.visitString(hasJno(), jno_,
              other.hasJno(), other.jno_);
          mark_ = visitor.visitBoolean(hasMark(), mark_,
              other.hasMark(), other.mark_);
          fn_ = visitor.visitString(hasFn(), fn_,
              other.hasFn(), other.fn_);
          isvalid_ = visitor.visitBoolean(hasIsvalid(), isvalid_,
              other.hasIsvalid(), other.isvalid_);
          encrypted_ = visitor.visitBoolean(hasEncrypted(), encrypted_,
              other.hasEncrypted(), other.encrypted_);
          sos_ = visitor.visitInt(hasSos(), sos_,
              other.hasSos(), other.sos_);
          sn_ = visitor.visitString(hasSn(), sn_,
              other.hasSn(), other.sn_);
          modelname_ = visitor.visitString(hasModelname(), modelname_,
              other.hasModelname(), other.modelname_);
          modelnum_ = visitor.visitString(hasModelnum(), modelnum_,
              other.hasModelnum(), other.modelnum_);
          productcode_ = visitor.visitString(hasProductcode(), productcode_,
              other.hasProductcode(), other.productcode_);
          rank_ = visitor.visitString(hasRank(), rank_,
              other.hasRank(), other.rank_);
          position_ = visitor.visitString(hasPosition(), position_,
              other.hasPosition(), other.position_);
          // Only a merge combines presence: OR-ing the masks keeps every field set in either
          // message, e.g. 0x3 merged with 0x4 gives 0x7. Any other visitor leaves bitField0_ as it
          // was.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          // Fills this instance from a CodedInputStream tag by tag until the input ends. A field
          // that appears twice overwrites its earlier value, so the last occurrence wins.
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // A tag packs field number and wire type as (number << 3) | type; readTag returns 0
              // once the input is exhausted.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Any tag not matched below, including a known field number arriving with an
                  // unexpected wire type, is stored as an unknown field; parseUnknownField returns
                  // false on an end-group tag, which also ends the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // 10 = (1 << 3) | 2: pid as a length-delimited UTF-8 string.
                case 10: {
                  // The string is read before the bit is set, so a read that throws leaves pid's
                  // presence bit as it was.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000001;
                  pid_ = s;
                  break;
                }
                // 16 = (2 << 3) | 0: length as a varint; date follows as 24 = (3 << 3) | 0.
                case 16: {
                  bitField0_ |= 0x00000002;
                  length_ = input.readInt64();
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  date_ = input.readInt64();
                  break;
                }
                // 33 = (4 << 3) | 1: gx as a fixed 64-bit double; gy uses 41 = (5 << 3) | 1 the
                // same way.
                case 33: {
                  bitField0_ |= 0x00000008;
                  gx_ = input.readDouble();
                  break;
                }
                case 41: {
                  bitField0_ |= 0x00000010;
                  gy_ = input.readDouble();
                  break;
                }
                case 50: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000020;
                  jno_ = s;
                  break;
                }
                // 56 = (7 << 3) | 0: mark as a varint bool; fields 9, 10 and 11 follow as varints
                // at 72, 80 and 88.
                case 56: {
                  bitField0_ |= 0x00000040;
                  mark_ = input.readBool();
                  break;
                }
                // 66 = (8 << 3) | 2 for fn; the optional strings 12 to 15 use 98, 106, 114 and 122
                // by the same formula.
                case 66: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000080;
                  fn_ = s;
                  break;
                }
                case 72: {
                  bitField0_ |= 0x00000100;
                  isvalid_ = input.readBool();
                  break;
                }
                case 80: {
                  bitField0_ |= 0x00000200;
                  encrypted_ = input.readBool();
                  break;
                }
                case 88: {
                  bitField0_ |= 0x00000400;
                  sos_ = input.readInt32();
                  break;
                }
                case 98: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000800;
                  sn_ = s;
                  break;
                }
                case 106: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00001000;
                  modelname_ = s;
                  break;
                }
                case 114: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00002000;
                  modelnum_ = s;
                  break;
                }
                case 122: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00004000;
                  productcode_ = s;
                  break;
                }
                // 130 = (16 << 3) | 2, the first tag here that takes two varint bytes on the wire.
                case 130: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00008000;
                  rank_ = s;
                  break;
                }
                // 138 = (17 << 3) | 2: position, the highest field number this message reads.
                case 138: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00010000;
                  position_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors leave wrapped in
            // RuntimeException; setUnfinishedMessage attaches this partly filled instance so the
            // caller can see what was read before the failure.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O failures are first turned into InvalidProtocolBufferException, keeping the
            // original message text, so every failure leaves in the same wrapped form.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // MERGE_FROM_STREAM has no return of its own: once its loop ends, control falls through to
        // here, and the parsed values stay in the instance this method was called on.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the class: the volatile PARSER is read once without the
          // lock, and the parser is created under the lock at most once, then shared by all
          // threads.
          if (PARSER == null) {    synchronized (com.mivibex.storage.StorageMeta.MetaInfo.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached only for operation kinds that none of the cases above handle.
      throw new UnsupportedOperationException();
    }


    /**
     * Shared, frozen instance with no fields set; parsing and new builders start from it, and
     * clear methods read their string values from it.
     */
    private static final com.mivibex.storage.StorageMeta.MetaInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new MetaInfo();
      // makeImmutable runs the MAKE_IMMUTABLE case, which for MetaInfo has nothing to freeze.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returns the same instance on every call, so callers can read field defaults from it without
     * creating anything.
     */
    public static com.mivibex.storage.StorageMeta.MetaInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Set lazily by GET_PARSER; volatile so a thread that sees it non-null also sees the fully
     * built parser.
     */
    private static volatile com.google.protobuf.Parser<MetaInfo> PARSER;

    /**
     * Routes through getParserForType, which reaches GET_PARSER, so the parser is created on first
     * use rather than at class load.
     */
    public static com.google.protobuf.Parser<MetaInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view shared by MetaList and MetaList.Builder for the repeated MetaInfo records: the whole
   * list, one record by index, and the count.
   */
  public interface MetaListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    java.util.List<com.mivibex.storage.StorageMeta.MetaInfo> 
        getMetasList();
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    com.mivibex.storage.StorageMeta.MetaInfo getMetas(int index);
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    int getMetasCount();
  }
  /**
   * Message holding one repeated MetaInfo field in list order. It needs no presence mask, since an
   * unset repeated field is simply an empty list, and it counts as complete only when every
   * contained MetaInfo is.
   */
  public static final class MetaList extends
      com.google.protobuf.GeneratedMessageLite<
          MetaList, MetaList.Builder> implements
      MetaListOrBuilder {
    private MetaList() {
      // Starts with the library's shared empty list, which refuses changes; the first add or set
      // replaces it with a private mutable copy.
      metas_ = emptyProtobufList();
    }
    public static final int METAS_FIELD_NUMBER = 1;
    /**
     * Holds the records; ensureMetasIsMutable must run before any in-place change, because the
     * list may be the shared empty list or one frozen by MAKE_IMMUTABLE.
     */
    private com.google.protobuf.Internal.ProtobufList<com.mivibex.storage.StorageMeta.MetaInfo> metas_;
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    public java.util.List<com.mivibex.storage.StorageMeta.MetaInfo> getMetasList() {
      // Returns the internal list itself rather than a copy; the Builder wraps it as unmodifiable
      // before handing it out.
      return metas_;
    }
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    public java.util.List<? extends com.mivibex.storage.StorageMeta.MetaInfoOrBuilder> 
        getMetasOrBuilderList() {
      return metas_;
    }
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    public int getMetasCount() {
      return metas_.size();
    }
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    public com.mivibex.storage.StorageMeta.MetaInfo getMetas(int index) {
      // Indexes straight into the list, so an index outside 0 to count - 1 throws
      // IndexOutOfBoundsException.
      return metas_.get(index);
    }
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    public com.mivibex.storage.StorageMeta.MetaInfoOrBuilder getMetasOrBuilder(
        int index) {
      return metas_.get(index);
    }
    /**
     * Swaps in a mutable copy only when the current list refuses changes; on an already mutable
     * list the call does nothing.
     */
    private void ensureMetasIsMutable() {
      if (!metas_.isModifiable()) {
        metas_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(metas_);
       }
    }

    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    private void setMetas(
        int index, com.mivibex.storage.StorageMeta.MetaInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureMetasIsMutable();
      // Replaces an element in place, so index must already exist; set cannot extend the list.
      metas_.set(index, value);
    }
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    private void setMetas(
        int index, com.mivibex.storage.StorageMeta.MetaInfo.Builder builderForValue) {
      ensureMetasIsMutable();
      // Builds the nested MetaInfo before storing it; build() throws when that record lacks any of
      // its fields 1 to 8, and the list then keeps its previous element.
      metas_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    private void addMetas(com.mivibex.storage.StorageMeta.MetaInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureMetasIsMutable();
      // Appends at the end; duplicates, even the same instance added twice, are kept as separate
      // entries and each is serialized.
      metas_.add(value);
    }
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    private void addMetas(
        int index, com.mivibex.storage.StorageMeta.MetaInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureMetasIsMutable();
      // Inserts before the element currently at index and shifts the rest up; index equal to the
      // count appends.
      metas_.add(index, value);
    }
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    private void addMetas(
        com.mivibex.storage.StorageMeta.MetaInfo.Builder builderForValue) {
      ensureMetasIsMutable();
      metas_.add(builderForValue.build());
    }
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    private void addMetas(
        int index, com.mivibex.storage.StorageMeta.MetaInfo.Builder builderForValue) {
      ensureMetasIsMutable();
      metas_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    private void addAllMetas(
        java.lang.Iterable<? extends com.mivibex.storage.StorageMeta.MetaInfo> values) {
      ensureMetasIsMutable();
      // Appends every element of values in iteration order through the library's addAll helper.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, metas_);
    }
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    private void clearMetas() {
      // Swaps back to the shared empty list instead of clearing the current list in place.
      metas_ = emptyProtobufList();
    }
    /**
     * <code>repeated MetaInfo metas = 1;</code>
     */
    private void removeMetas(int index) {
      ensureMetasIsMutable();
      // Removes one element and shifts later ones down by one; an out-of-range index throws and
      // leaves the list unchanged.
      metas_.remove(index);
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Writes each record as field 1, length-delimited, in list order, so readers see records in
      // the order they were added; an empty list writes nothing but unknown fields.
      for (int i = 0; i < metas_.size(); i++) {
        output.writeMessage(1, metas_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Same -1 cache as MetaInfo's size, here summed over every element of the list.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < metas_.size(); i++) {
        // Each entry costs tag plus length prefix plus its own size: a 20-byte MetaInfo counts 1 +
        // 1 + 20 = 22 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, metas_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parsing a MetaList also runs the initialization check, which asks every contained MetaInfo,
     * so one record missing a required field fails the whole parse.
     */
    public static com.mivibex.storage.StorageMeta.MetaList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.mivibex.storage.StorageMeta.MetaList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.mivibex.storage.StorageMeta.MetaList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.mivibex.storage.StorageMeta.MetaList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.mivibex.storage.StorageMeta.MetaList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.mivibex.storage.StorageMeta.MetaList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed MetaList and leaves the stream positioned after it for whatever
     * follows.
     */
    public static com.mivibex.storage.StorageMeta.MetaList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.mivibex.storage.StorageMeta.MetaList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.mivibex.storage.StorageMeta.MetaList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.mivibex.storage.StorageMeta.MetaList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts a builder whose record list is empty, which already counts as complete.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.mivibex.storage.StorageMeta.MetaList prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for MetaList: reads go straight to the working instance, and every list change
     * first calls copyOnWrite and then the message's private method of the same name.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.mivibex.storage.StorageMeta.MetaList, Builder> implements
        com.mivibex.storage.StorageMeta.MetaListOrBuilder {
      // Construct using com.mivibex.storage.StorageMeta.MetaList.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated MetaInfo metas = 1;</code>
       */
      public java.util.List<com.mivibex.storage.StorageMeta.MetaInfo> getMetasList() {
        // Wrapped as unmodifiable so callers cannot change the records without going through
        // copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getMetasList());
      }
      /**
       * <code>repeated MetaInfo metas = 1;</code>
       */
      public int getMetasCount() {
        return instance.getMetasCount();
      }/**
       * <code>repeated MetaInfo metas = 1;</code>
       */
      public com.mivibex.storage.StorageMeta.MetaInfo getMetas(int index) {
        return instance.getMetas(index);
      }
      /**
       * <code>repeated MetaInfo metas = 1;</code>
       */
      public Builder setMetas(
          int index, com.mivibex.storage.StorageMeta.MetaInfo value) {
        // Both set overloads need index below the current count; this value overload throws
        // NullPointerException for null.
        copyOnWrite();
        instance.setMetas(index, value);
        return this;
      }
      /**
       * <code>repeated MetaInfo metas = 1;</code>
       */
      public Builder setMetas(
          int index, com.mivibex.storage.StorageMeta.MetaInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setMetas(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated MetaInfo metas = 1;</code>
       */
      public Builder addMetas(com.mivibex.storage.StorageMeta.MetaInfo value) {
        copyOnWrite();
        instance.addMetas(value);
        return this;
      }
      /**
       * <code>repeated MetaInfo metas = 1;</code>
       */
      public Builder addMetas(
          int index, com.mivibex.storage.StorageMeta.MetaInfo value) {
        copyOnWrite();
        instance.addMetas(index, value);
        return this;
      }
      /**
       * <code>repeated MetaInfo metas = 1;</code>
       */
      public Builder addMetas(
          com.mivibex.storage.StorageMeta.MetaInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addMetas(builderForValue);
        return this;
      }
      /**
       * <code>repeated MetaInfo metas = 1;</code>
       */
      public Builder addMetas(
          int index, com.mivibex.storage.StorageMeta.MetaInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addMetas(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated MetaInfo metas = 1;</code>
       */
      public Builder addAllMetas(
          java.lang.Iterable<? extends com.mivibex.storage.StorageMeta.MetaInfo> values) {
        copyOnWrite();
        instance.addAllMetas(values);
        return this;
      }
      /**
       * <code>repeated MetaInfo metas = 1;</code>
       */
      public Builder clearMetas() {
        copyOnWrite();
        instance.clearMetas();
        return this;
      }
      /**
       * <code>repeated MetaInfo metas = 1;</code>
       */
      public Builder removeMetas(int index) {
        // Follows List.remove rules: an out-of-range index throws and the list stays unchanged.
        copyOnWrite();
        instance.removeMetas(index);
        return this;
      }
    }
    /**
     * Same -1 / 0 / 1 cache as in MetaInfo, here covering the answer for the whole list.
     */
    private byte memoizedIsInitialized = -1;
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.mivibex.storage.StorageMeta.MetaList();
        }
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Asks each record's isInitialized, which uses that record's own cache; an empty list
          // passes at once and counts as complete.
          for (int i = 0; i < getMetasCount(); i++) {
            if (!getMetas(i).isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          if (shouldMemoize) memoizedIsInitialized = 1;
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list, so any later in-place change must first go through a mutable copy;
          // DEFAULT_INSTANCE's empty list is frozen this way when the class loads.
          metas_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          com.mivibex.storage.StorageMeta.MetaList other = (com.mivibex.storage.StorageMeta.MetaList) arg1;
          // Under MergeFromVisitor the other list's records are appended after this one's, e.g.
          // lists of 2 and 3 records merge into 5.
          metas_= visitor.visitList(metas_, other.metas_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // 10 = (1 << 3) | 2: one length-delimited MetaInfo; each occurrence adds one
                // record, so the field may appear any number of times.
                case 10: {
                  // The list may still be the shared empty list or a frozen one, so it is copied
                  // before the first append.
                  if (!metas_.isModifiable()) {
                    metas_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(metas_);
                  }
                  // Each record is parsed with MetaInfo's own parser and the given registry, then
                  // appended in stream order.
                  metas_.add(
                      input.readMessage(com.mivibex.storage.StorageMeta.MetaInfo.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Same wrapping as in MetaInfo, with this MetaList carrying the records read before
            // the failure.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Reached by falling through once MERGE_FROM_STREAM's loop ends, as in MetaInfo; the
        // parsed records stay in this instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same lazy, locked creation as MetaInfo's parser, locking on MetaList's class instead.
          if (PARSER == null) {    synchronized (com.mivibex.storage.StorageMeta.MetaList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Shared empty MetaList that new builders and parsing start from.
     */
    private static final com.mivibex.storage.StorageMeta.MetaList DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new MetaList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static com.mivibex.storage.StorageMeta.MetaList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<MetaList> PARSER;

    /**
     * Creates the parser on the first call and returns that same parser afterwards.
     */
    public static com.google.protobuf.Parser<MetaList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
