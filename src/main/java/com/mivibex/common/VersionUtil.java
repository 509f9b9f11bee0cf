/*
 * Reports the version of the installed com.mivibex.mpu package and checks whether an APK file may
 * be used as an upgrade. upgradeReady takes the first signing certificate of the installed package
 * from PackageManager and the first certificate of the APK file from the hidden PackageParser,
 * reached by reflection. It turns both into public-key strings through X.509 parsing and compares
 * them. Every lookup failure becomes null and so ends as false.
 */
package com.mivibex.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class VersionUtil {
	private static final String PAGE_NAME = "com.mivibex.mpu";

	public static int getVerCode(Context context) {
		// Stays -1 when the package is not installed.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(PAGE_NAME, 0).versionCode;

		} catch (NameNotFoundException e) {
		}
		return verCode;
	}
	
	/*获取当前应用的版本名称*/
	public static String getVerName(Context context) {
		// Stays "" when the package is not installed.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(PAGE_NAME, 0).versionName;
		} catch (NameNotFoundException e) {
		}
		return verName;
	}

	/*
	 * 获取apk包的信息：版本号，名称。path为apk路径，
	 * flag值为PackageManager.GET_ACTIVITIES
	 */
	public static PackageInfo getPackageInfo(String path, Context context) {

		PackageManager pm = context.getPackageManager();
		// PackageManager returns null here when the file cannot be parsed as a package.
		PackageInfo info = pm.getPackageArchiveInfo(path,PackageManager.GET_ACTIVITIES);

		return info;
	}


	public static boolean upgradeReady(String path, Context context) {

		String spublicKey = getPublicKey(VersionUtil.getSign(context));
		String mpublicKey = getPublicKey(VersionUtil.getFilePackageArchiveInfo(path,
						PackageManager.GET_SIGNATURES | PackageManager.GET_ACTIVITIES));

		// Both keys must exist and match: for example, if the APK cannot be parsed, mpublicKey is
		// null and the result is false.
		if (spublicKey != null && mpublicKey != null) {

			if (spublicKey.equals(mpublicKey)) {
				return true;
			} else {
				return false;
			}

		}

		return false;

	}

	private static byte[] getFilePackageArchiveInfo(String path, int include) {

		DisplayMetrics dm = new DisplayMetrics();
		dm.setToDefaults();

		try {

			Method method;
			Constructor PackageParserConstructor;
			Object pkg;

			Class<?> cls = Class.forName("android.content.pm.PackageParser");
			Object PkgParser = null;

			// API 21 and later build the parser with no arguments and call parsePackage(File,
			// int); older versions pass the path to the constructor and call the four-argument
			// parsePackage.
			if (Build.VERSION.SDK_INT > 20) {

				PackageParserConstructor = cls.getDeclaredConstructor();

				PkgParser = PackageParserConstructor.newInstance();
				PackageParserConstructor.setAccessible(true);

				method = cls.getDeclaredMethod("parsePackage", new Class[] { File.class, int.class });

				method.setAccessible(true);

				pkg = method.invoke(PkgParser, new Object[] { new File(path), PackageManager.GET_SIGNATURES });

			} else {

				PackageParserConstructor = cls.getDeclaredConstructor(String.class);

				PkgParser = PackageParserConstructor.newInstance(path);
				PackageParserConstructor.setAccessible(true);

				method = cls.getDeclaredMethod("parsePackage", new Class[] { File.class,
						String.class, DisplayMetrics.class, int.class });

				method.setAccessible(true);

				pkg = method.invoke(PkgParser, new Object[] { new File(path), path, dm, PackageManager.GET_SIGNATURES });

			}

			// collectCertificates fills the parsed package's mSignatures field, which is then read
			// through reflection, and only the first entry is used.
			Method collectCertificatesMethod = cls.getDeclaredMethod("collectCertificates",
					new Class[] { pkg.getClass(), int.class });
			collectCertificatesMethod.invoke(PkgParser, new Object[] { pkg, PackageManager.GET_SIGNATURES });

			Field field = pkg.getClass().getDeclaredField("mSignatures");
			Signature[] sig = (Signature[]) field.get(pkg);
			byte[] signedData = sig[0].toByteArray();

			return signedData;

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		} catch (NoSuchMethodException e) {

			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any reflection or parsing failure lands here, which makes upgradeReady return false.
		return null;
	}

	private static String getPublicKey(byte[] publicKey) {

		try {

			// The signature bytes are parsed as an X.509 certificate and its public key's toString
			// form is what gets compared; null or bad bytes throw, are printed, and give null.
			CertificateFactory c = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) c
					.generateCertificate(new ByteArrayInputStream(publicKey));

			String governKey = cert.getPublicKey().toString();
			return governKey;

		} catch (Exception e) {

			e.printStackTrace();

		}

		return null;

	}

	private static byte[] getSign(Context context) {

		// Scans every installed package for com.mivibex.mpu and returns its first signature, or
		// null when the package is absent.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(
				PackageManager.GET_SIGNATURES);

		for (PackageInfo packageInfo : packages) {
			if (packageInfo.packageName.equals("com.mivibex.mpu")) {
				return packageInfo.signatures[0].toByteArray();
			}
		}

		return null;
	}


}
