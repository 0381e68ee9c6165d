import com.valvotra.garvanex.result.account.LoginResult;
import com.valvotra.garvanex.result.file.FileAddResult;
import com.valvotra.garvanex.result.file.SignPDFResult;
import com.valvotra.garvanex.sdk.account.AccountServiceImpl;
import com.valvotra.garvanex.sdk.file.FileServiceImpl;
import com.valvotra.garvanex.sdk.file.LocalFileServiceImpl;

import garvanex.bean.PosBean;

/**
 * Logs in with the project's credentials, uploads a PDF, signs it locally with the account's
 * default seal and prints the name of the seal read back from the signed file.
 * Usage: SignExample input.pdf signed.pdf
 */
public class SignExample {

	public static void main(String[] args) {
		LoginResult login = new AccountServiceImpl().login();
		FileAddResult upload = new FileServiceImpl().addFile(login.getAccountId(), args[0], "contract", "pdf", 0);
		System.out.println("uploaded as document " + upload.getDocId());

		PosBean pos = new PosBean();
		// posPage takes text, so the first page is "1", not a number.
		pos.setPosPage("1");
		pos.setPosX(200);
		pos.setPosY(600);
		LocalFileServiceImpl localFile = new LocalFileServiceImpl();
		// Writes the signed copy of args[0] to args[1], placed on page 1 at x 200, y 600.
		SignPDFResult signed = localFile.localSignPDF(login.getAccountId(), null, args[0], args[1], 0, 1, pos);
		System.out.println("signed: " + signed.getErrCode() + " " + signed.getMsg());

		// Reads args[1], so it must come after the signing; get(0) throws when the list is empty.
		System.out.println("seal: " + localFile.getSignInfoForPDF(args[1]).getSignInfoList().get(0).getSealName());
	}
}
