/*
 * Scans the running device for signs of an altered or non-standard build and returns the outcome
 * as a CheckResult of three flags. The single run method works through its checks in order: Build
 * property strings against SuspiciousValues lists, directory paths, telephony identifiers, file
 * contents, and DeviceProfileList profiles. Each hit records a key and the offending value through
 * config.addPrimaryEntry. A matched profile also appends a JSON ReportEntry to
 * config.primaryEvents, so config is the shared sink for every finding. The booleans are negated
 * at the end, so a true field in CheckResult means its group of checks found nothing.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.zallador.talsec_security.security.runner.AbstractScanRunner
import java.io.File
import java.util.Scanner
import org.json.JSONException
import org.json.JSONObject
import unnamed.CoreHelpers.Companion.hexToBytes
import unnamed.CoreHelpers.Companion.xorDecode

/**
 * Runs as a ScanTask. config receives every finding, and context is used only for the telephony
 * permission check and the service lookup.
 */
class DeviceTamperCheck(
    val config: RunnerConfig,
    val context: Context
) : AbstractScanRunner.ScanTask {

    override fun run(): CheckResult {
        // Accumulates the Build property and directory results with or, so one hit in any of them
        // makes the first CheckResult flag false. The profile check further down can also set it.
        var abnormalDetected = false
        
        // Build.PRODUCT analysis
        val buildProduct: String = Build.PRODUCT
        var compromisedBuild = false
        // Uses substring matching, so a suspicious value found anywhere in Build.PRODUCT counts.
        // The break stops after the first hit, giving at most one entry per property. The same
        // pattern repeats for the six properties below.
        for (value in SuspiciousValues.products) {
            if (buildProduct.contains(value)) {
                compromisedBuild = true
                this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B2F03E49745FF3A6E0475C8B470D1F0")), value)
                break
            }
        }
        abnormalDetected = abnormalDetected or compromisedBuild
        
        // Build.MANUFACTURER analysis
        val buildManufacturer: String = Build.MANUFACTURER
        // Reset before each property so the following or adds only this property's result.
        compromisedBuild = false
        for (value in SuspiciousValues.manufacturers) {
            if (buildManufacturer.contains(value)) {
                compromisedBuild = true
                this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B2F03E49745FF3A6E1966C9A563D3E72047B763B2")), value)
                break
            }
        }
        abnormalDetected = abnormalDetected or compromisedBuild

        // Build.BRAND analysis
        val buildBrand: String = Build.BRAND
        compromisedBuild = false
        for (value in SuspiciousValues.brands) {
            if (buildBrand.contains(value)) {
                compromisedBuild = true
                this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B2F03E49745FF3A6E1675C6BE61")), value)
                break
            }
        }
        abnormalDetected = abnormalDetected or compromisedBuild
        
        // Build.DEVICE analysis
        val buildDevice: String = Build.DEVICE
        compromisedBuild = false
        for (value in SuspiciousValues.devices) {
            if (buildDevice.contains(value)) {
                compromisedBuild = true
                this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B2F03E49745FF3A6E1062D1B966D7")), value)
                break
            }
        }
        abnormalDetected = abnormalDetected or compromisedBuild

        // Build.MODEL analysis
        val buildModel: String = Build.MODEL
        compromisedBuild = false
        for (value in SuspiciousValues.models) {
            if (buildModel.contains(value)) {
                compromisedBuild = true
                this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B2F03E49745FF3A6E1968C3B569")), value)
                break
            }
        }
        abnormalDetected = abnormalDetected or compromisedBuild

        // Build.HARDWARE analysis
        val buildHardware: String = Build.HARDWARE
        compromisedBuild = false
        for (value in SuspiciousValues.hardwares) {
            if (buildHardware.contains(value)) {
                compromisedBuild = true
                this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B2F03E49745FF3A6E1C66D5B472D3F631")), value)
                break
            }
        }
        abnormalDetected = abnormalDetected or compromisedBuild

        // Build.FINGERPRINT analysis
        val buildFingerprint: String = Build.FINGERPRINT
        compromisedBuild = false
        for (value in SuspiciousValues.fingerprints) {
            if (buildFingerprint.contains(value)) {
                compromisedBuild = true
                this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B2F03E49745FF3A6E126EC9B760C0F4265BAB72")), value)
                break
            }
        }
        abnormalDetected = abnormalDetected or compromisedBuild
        
        // Directory existence check
        val directoryPaths: Array<String> = SuspiciousValues.paths
        compromisedBuild = false
        // A path counts only if it exists and is a directory, so a plain file at that path is
        // ignored. A SecurityException while probing leaves that path unflagged and moves on to
        // the next one.
        for (path in directoryPaths) {
            val targetFile = File(path)
            try {
                if (targetFile.exists() && targetFile.isDirectory()) {
                    compromisedBuild = true
                    this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B2F03E49745FF3A6E0475C8B470D1F0")), xorDecode(hexToBytes("49C96BFC431E0FF29057")))
                    break
                }
            } catch (ex: SecurityException) {
            }
        }
        abnormalDetected = abnormalDetected or compromisedBuild

        // Telephony identifiers check
        var compromisedBuild2 = false
        // Telephony identifiers are read only below API 29 and when checkSelfPermission returns 0,
        // the value of PackageManager.PERMISSION_GRANTED. Otherwise the manager stays null and
        // this check reports nothing.
        val telephonyManager = if (Build.VERSION.SDK_INT < 29 && context.checkSelfPermission(xorDecode(hexToBytes("6ACB7AEB7F030ABF8B41F938752774CEBF6B9CD61173815990A4A72D7F05E6164AF15B"))) == 0) {
            context.getSystemService(xorDecode(hexToBytes("7BCD71F775"))) as TelephonyManager?
        } else {
            null
        }
        if (telephonyManager == null) {
            compromisedBuild2 = false
        } else {
            // The else-if chain stops at the first identifier that contains its marker, so at most
            // one telephony entry is recorded. A null identifier makes the safe call yield null,
            // which is not true and falls through to the next test.
            if (telephonyManager.getLine1Number()?.contains(xorDecode(hexToBytes("3A902BAC25585FA4CE"))) == true) {
                this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B2607FF9E15C520713662D5")), telephonyManager.getLine1Number())
                compromisedBuild2 = true
            } else if (telephonyManager.getSubscriberId()?.contains(xorDecode(hexToBytes("38942EAB265A5EA1CB14BB652C6437"))) == true) {
                this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B391BF38856E23779264EC3")), telephonyManager.getSubscriberId())
                compromisedBuild2 = true
            } else if (telephonyManager.getSimSerialNumber()?.contains(xorDecode(hexToBytes("339C2EA8245B5EA2C915BA642D6C3296E03280B4"))) == true) {
                this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B3907FCA841F93C7D38")), telephonyManager.getSimSerialNumber())
                compromisedBuild2 = true
            } else if (telephonyManager.getVoiceMailNumber()?.contains(xorDecode(hexToBytes("3A902BAC225B59A4CB10B2"))) == true) {
                this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B3C01F89841C634753849D2BD67D7F6")), telephonyManager.getVoiceMailNumber())
                compromisedBuild2 = true
            }
        }

        // File checks
        val fileChecks = SuspiciousValues.fileChecks
        // Reset so the third CheckResult flag reflects only the file checks and, later, possibly a
        // profile match; none of the earlier results reach it.
        compromisedBuild = false
        for (fileCheck in fileChecks) {
            // Each FileCheck path is joined to a fixed prefix before reading. A read that throws
            // leaves fileContent null, and that entry is skipped.
            val prefix = xorDecode(hexToBytes("6CC06AE962051EB1")) + fileCheck.path
            var fileContent: String? = null
            try {
                fileContent = CoroutineDelays.readFileContent(prefix)
            } catch (e: Exception) {
            }

            if (fileContent != null) {
                val expectedValues = fileCheck.expectedValues
                // A null expectedValues list means any non-empty content is a hit; an empty file
                // never is.
                if (expectedValues == null) {
                    if (fileContent.isNotEmpty()) {
                        compromisedBuild = true
                        this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B3A1CFE8B41F92165036FCEB36DFBF71B5CA97F8F82AD0E4F36D43664D7")), fileCheck.path)
                    }
                } else {
                    // Compares for exact equality with no break, so each expected value equal to
                    // the content adds its own entry made of path, separator and content.
                    for (value in expectedValues) {
                        if (fileContent == value) {
                            compromisedBuild = true
                            this.config.addPrimaryEntry(xorDecode(hexToBytes("68CD7BFA7B2F03E49745FF3A6E0475C8A060C0F02D64A46AB5899B")), fileCheck.path + xorDecode(hexToBytes("2B9F3E")) + fileContent)
                        }
                    }
                }
            }
        }

        // Device profiles check
        val matchingProfiles = mutableListOf<DeviceProfileList.DeviceProfile>()
        // Each profile counts how many of its non-null properties match the current device.
        // Product, hardware and board use substring matching, abi must be one of SUPPORTED_ABIS,
        // and device, model and release need exact equality.
        for (profile in DeviceProfileList().profiles) {
            if (profile.product != null) {
                val matches = try {
                    val prod = Build.PRODUCT
                    prod?.contains(profile.product) ?: false
                } catch (e: NoSuchFieldError) {
                    // A NoSuchFieldError while reading a Build field is logged and counted as a
                    // non-match rather than ending the scan.
                    ErrorLogger.logError(
                        "45CA4DEC730228F89E48EF106E2668D5",
                        "4ED78EE8799B604923C60AF0489FDFB55B998C8423F9C0B7809E795C1F3147CD1F1E6D6EDAD97AAEDB"
                    )
                    false
                }
                if (matches) profile.matchCount++
            }
            if (profile.hardware != null) {
                val matches = try {
                    val hw = Build.HARDWARE
                    hw?.contains(profile.hardware) ?: false
                } catch (e: NoSuchFieldError) {
                    ErrorLogger.logError(
                        "45CA4DEC730228F89E48EF106E2668D5",
                        "4ED72CC8A70A057296C14E2FAE9ECFD1EB7FC123E245B5E23EF5775757769D27818B0387DD53521B8A2C"
                    )
                    false
                }
                if (matches) profile.matchCount++
            }
            if (profile.board != null) {
                val matches = try {
                    val board = Build.BOARD
                    board?.contains(profile.board) ?: false
                } catch (e: NoSuchFieldError) {
                    ErrorLogger.logError(
                        "45CA4DEC730228F89E48EF106E2668D5",
                        "4ED13044D12178B6A36A80FDD034683F2BB98E7CC9A97D793BD8828D5DFA75B782960D4BD5B5D9"
                    )
                    false
                }
                if (matches) profile.matchCount++
            }
            if (profile.abi != null) {
                val matches = try {
                    val abis = Build.SUPPORTED_ABIS
                    abis?.contains(profile.abi) ?: false
                } catch (e: NoSuchFieldError) {
                    ErrorLogger.logError(
                        "45CA4DEC730228F89E48EF106E2668D5",
                        "4ED753D0375DF3CAF8922C76C53041F339D58492F0F33CEE418A98E5B7FA7E9F5D05DD69021E14C3F6FF0096C1E8EF0B"
                    )
                    false
                }
                if (matches) profile.matchCount++
            }
            if (profile.device != null) {
                val matches = try {
                    profile.device == Build.DEVICE
                } catch (e: NoSuchFieldError) {
                    ErrorLogger.logError(
                        "45CA4DEC730228F89E48EF106E2668D5",
                        "4ED76095F639F7AE4A8EDE1FDD0A1B322C76A99D68C51DE7989A7EAD937B6709673ECD8B26C2DACD"
                    )
                    false
                }
                if (matches) profile.matchCount++
            }
            if (profile.model != null) {
                val matches = try {
                    profile.model == Build.MODEL
                } catch (e: NoSuchFieldError) {
                    ErrorLogger.logError(
                        "45CA4DEC730228F89E48EF106E2668D5",
                        "4ED5CF2EB40970B754AAA31F902E919F7494788BC11B4BC03616B0EB37B91B2CE34DA03C2CDD29"
                    )
                    false
                }
                if (matches) profile.matchCount++
            }
            if (profile.release != null) {
                val matches = try {
                    profile.release == Build.VERSION.RELEASE
                } catch (e: NoSuchFieldError) {
                    ErrorLogger.logError(
                        "45CA4DEC730228F89E48EF106E2668D5",
                        "4ED7BE8AF5EE0335C19C22D77011F6F64CE9F9CFC250F409C32506CF5054F4739B30B353932214F8AA9949709374C96DCD"
                    )
                    false
                }
                if (matches) profile.matchCount++
            }
            // The configKey test reads key-value lines from a fixed file and matches if any of
            // three looked-up values contains configKey.
            if (profile.configKey != null) {
                val parsedEntries = mutableMapOf<String, String>()
                try {
                    val scanner = Scanner(File(xorDecode(hexToBytes("24D56CF673450DE18E4DE53373"))))
                    while (scanner.hasNextLine()) {
                        val line = scanner.nextLine()
                        val parts = line.split(xorDecode(hexToBytes("3185")))
                        // Lines that do not split into at least two parts are skipped. Only the
                        // first two parts are used, and a repeated key keeps its last value.
                        if (parts.size <= 1) continue
                        // Trimming with it <= ' ' strips spaces and all control characters, not
                        // only ordinary whitespace.
                        val key = parts[0].trim { it <= ' ' }
                        val value = parts[1].trim { it <= ' ' }
                        parsedEntries[key] = value
                    }
                    scanner.close()
                } catch (e: Exception) {
                }

                // A read error leaves parsedEntries with whatever lines were read before it,
                // possibly none. A missing key gives null, which never matches.
                val firstValue = parsedEntries[xorDecode(hexToBytes("43C46CFD670B1CF4"))]
                val secondValue = parsedEntries[xorDecode(hexToBytes("66CA7AFC7C4A00F09641"))]
                val thirdValue = parsedEntries[xorDecode(hexToBytes("7DC070FD7F1831F89F"))]

                if (firstValue?.contains(profile.configKey) == true ||
                    secondValue?.contains(profile.configKey) == true ||
                    thirdValue?.contains(profile.configKey) == true
                ) {
                    profile.matchCount++
                }
            }
            // A profile matches only when every one of its set properties matched
            if (profile.matchCount == profile.requiredMatches) {
                // For example, a profile with product and model set needs two matches. If product
                // matches but model differs, matchCount ends at 1 and the profile is not added.
                matchingProfiles.add(profile)
            }
        }

        if (matchingProfiles.isNotEmpty()) {
            // Only the first matching profile, in DeviceProfileList order, is reported, even when
            // several match.
            val matchingProfile = matchingProfiles[0]
            config.addPrimaryEntry(
                xorDecode(hexToBytes("68CD7BFA7B2F03E49745FF3A6E1675C6BE61")),
                matchingProfile.profileName
            )
            val eventKey = xorDecode(hexToBytes("6DC475FC540F18F89841DB2773326ECBB5"))
            // profileDetails holds only the non-null properties of that profile. A JSONException
            // stops adding fields but keeps those already put, and the event is still added.
            val profileDetails = JSONObject()
            try {
                if (matchingProfile.product != null) {
                    profileDetails.put(xorDecode(hexToBytes("7BD771FD65091A")), matchingProfile.product)
                }
                if (matchingProfile.hardware != null) {
                    profileDetails.put(xorDecode(hexToBytes("63C46CFD670B1CF4")), matchingProfile.hardware)
                }
                if (matchingProfile.board != null) {
                    profileDetails.put(xorDecode(hexToBytes("69CA7FEB74")), matchingProfile.board)
                }
                if (matchingProfile.abi != null) {
                    profileDetails.put(xorDecode(hexToBytes("68D56BD87203")), matchingProfile.abi)
                }
                if (matchingProfile.device != null) {
                    profileDetails.put(xorDecode(hexToBytes("6FC068F0730F")), matchingProfile.device)
                }
                if (matchingProfile.model != null) {
                    profileDetails.put(xorDecode(hexToBytes("66CA7AFC7C")), matchingProfile.model)
                }
                if (matchingProfile.release != null) {
                    profileDetails.put(xorDecode(hexToBytes("79C072FC71190B")), matchingProfile.release)
                }
                if (matchingProfile.configKey != null) {
                    profileDetails.put(xorDecode(hexToBytes("68D56BCF75040AFE89")), matchingProfile.configKey)
                }
            } catch (e: JSONException) {
            }

            if (CoroutineDelays.matches(
                    "6FC07CEC77",
                    xorDecode(hexToBytes("79C072FC71190B"))
                )
            ) {
                xorDecode(hexToBytes("42CB7DF0740F00E5B74BEC"))
                xorDecode(hexToBytes("48CD7BFA7B240FFC9E1EAB"))
                xorDecode(hexToBytes("278577F7760554B1"))
                profileDetails.toString()
            }
            config.primaryEvents.add(ReportEntry(eventKey, profileDetails))
            // Depending on CoroutineDelays.matches, a profile hit sets either compromisedBuild,
            // which makes the third CheckResult flag false, or abnormalDetected, which makes the
            // first one false.
            if (CoroutineDelays.matches(
                    "6DD072F5",
                    xorDecode(hexToBytes("69C46DF073"))
                )
            ) {
                compromisedBuild = true
            } else {
                abnormalDetected = true
            }
        }
        // Each flag is negated. The first covers Build properties, directories and possibly the
        // profile, the second covers telephony, and the third covers the file checks and possibly
        // the profile.
        return CheckResult(
            !abnormalDetected,
            !compromisedBuild2,
            !compromisedBuild
        )
    }
}
