package Application;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Test helper: a fresh copy of the shipped install folder (src/main/install) in a temporary
 * folder, made the program's install folder. Each test class runs in its own JVM (see pom.xml),
 * since the model classes fix their XML paths when they load.
 */
public class CL_TestInstall
{
	/** Copies the install folder and points CL_Application.DEFAULT_JAR at it. */
	public static File create() throws IOException
	{
		Path root = Files.createTempDirectory("alarmclockevent");
		Path src = Path.of("src/main/install");
		try (Stream<Path> paths = Files.walk(src))
		{
			for (Path p : (Iterable<Path>) paths::iterator)
				Files.copy(p, root.resolve(src.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		CL_Application.DEFAULT_JAR = root.toString();
		return root.toFile();
	}

	/** Same as create, with the XMLNEW files already moved into XML/ as a first start does. */
	public static File installed() throws IOException
	{
		File root = create();
		for (File f : new File(root, "XMLNEW").listFiles())
			Files.move(f.toPath(), new File(root, "XML/" + f.getName()).toPath());
		return root;
	}
}
