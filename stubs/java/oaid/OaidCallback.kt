// Stand-in for the OAID SDK's callback type.
package oaid

interface OaidCallback {
    fun onGetOaid(oaid: String?)
}
