/*
 * Binder IPC contract for reporting client status and connection details across processes, in the
 * standard AIDL layout. A receiver extends Stub and implements the two callbacks. A sender turns
 * an IBinder into this interface with asInterface, getting the Stub itself in the same process or
 * a Proxy otherwise. The Proxy writes arguments into a Parcel in a fixed order and transacts by
 * code, and onTransact reads them back in that order before calling the implementation.
 */
package com.dravitia.Imanager;

public interface TrojanServiceCallback extends android.os.IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.dravitia.Imanager.TrojanServiceCallback
    {
        /**
         * The Proxy writes this as an interface token and enforceInterface checks it on receipt,
         * so both ends must use the same string; it also answers INTERFACE_TRANSACTION.
         */
        private static final java.lang.String DESCRIPTOR = "com.dravitia.Imanager.ITrojanServiceCallback";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.dravitia.Imanager.TrojanServiceCallback interface,
         * generating a proxy if needed.
         */
        public static com.dravitia.Imanager.TrojanServiceCallback asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns this Stub only when the binder lives in the caller's
            // process, and calls then skip parcelling.
            if (((iin!=null)&&(iin instanceof com.dravitia.Imanager.TrojanServiceCallback))) {
                return ((com.dravitia.Imanager.TrojanServiceCallback)iin);
            }
            return new com.dravitia.Imanager.TrojanServiceCallback.Stub.Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onStatus(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConnectionInfo:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    // Booleans travel as ints: the Proxy writes 1 or 0, and any non-zero value
                    // reads as true.
                    _arg1 = (0!=data.readInt());
                    long _arg2;
                    _arg2 = data.readLong();
                    java.lang.String _arg3;
                    _arg3 = data.readString();
                    this.onConnectionInfo(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Codes not handled here fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements com.dravitia.Imanager.TrojanServiceCallback
        {
            private android.os.IBinder remote;
            Proxy(android.os.IBinder remote)
            {
                this.remote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                return remote;
            }
            @Override public void onStatus(int what, java.lang.String message) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(what);
                    _data.writeString(message);
                    // Flag 0 makes the call synchronous, blocking until the remote onTransact
                    // returns. readException then rethrows any exception the remote side wrote
                    // into the reply.
                    remote.transact(Stub.TRANSACTION_onStatus, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    // Parcels come from a pool and are returned here even if transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void onConnectionInfo(java.lang.String json, boolean isConnected, long time, java.lang.String exitTime) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order must match the read order in onTransact: string, int, long,
                    // string.
                    _data.writeString(json);
                    _data.writeInt(((isConnected)?(1):(0)));
                    _data.writeLong(time);
                    _data.writeString(exitTime);
                    remote.transact(Stub.TRANSACTION_onConnectionInfo, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow declaration order; both sides rely on
         * these numbers matching.
         */
        static final int TRANSACTION_onStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onConnectionInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }
    public void onStatus(int what, java.lang.String message) throws android.os.RemoteException;
    public void onConnectionInfo(java.lang.String json, boolean isConnected, long time, java.lang.String exitTime) throws android.os.RemoteException;
}
