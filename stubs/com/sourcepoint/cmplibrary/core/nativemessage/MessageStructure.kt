// Stand-in for the consent management SDK's MessageStructure
// (com.sourcepoint.cmplibrary.core.nativemessage): the stand-in has no native messages.
package com.sourcepoint.cmplibrary.core.nativemessage

class MessageStructure
